// Stand-in for an unidentified obfuscated library class (e.f.a.a) that turns the app's host interface into an OkHttp interceptor: uses it when it is an interceptor, else passes requests through.
package e.f.a;

import okhttp3.Interceptor;

public final class a_2 {

    private a_2() {
    }

    public static Interceptor a(Object hostInterface) {
        if (hostInterface instanceof Interceptor) {
            return (Interceptor) hostInterface;
        }
        return chain -> chain.proceed(chain.request());
    }
}
