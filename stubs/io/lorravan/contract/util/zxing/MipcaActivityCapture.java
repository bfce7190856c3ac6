// Stand-in for the ZXing camera capture screen (MipcaActivityCapture, demo code not served by any registry): closes at once as cancelled, so callers keep their text fields unchanged.
package io.lorravan.contract.util.zxing;

import android.app.Activity;
import android.os.Bundle;

/**
 * A real scanner returns RESULT_OK with the decoded text in the "result_string" extra.
 */
public class MipcaActivityCapture extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
