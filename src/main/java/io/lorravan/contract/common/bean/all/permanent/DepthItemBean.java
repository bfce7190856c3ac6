/*
 * Pooled price and volume level. obtain takes an idle instance from a shared pool or builds a new
 * one, and recycle zeroes the instance and puts it back.
 */
package io.lorravan.contract.common.bean.all.permanent;

import androidx.core.util.Pools;

/**
 * One order-book level: price p and volume m. Instances are pooled: take one with obtain and give it back
 * with recycle once it is no longer read.
 */
public class DepthItemBean implements java.io.Serializable {
    private double p;
    private double m;

    public double getP() {
        return p;
    }

    public void setP(double p) {
        this.p = p;
    }

    public double getM() {
        return m;
    }

    public void setM(double m) {
        this.m = m;
    }

    /**
     * SynchronizedPool lets obtain and recycle run on different threads. At most 200 idle
     * instances are kept; a release into a full pool just drops the instance.
     */
    private static final Pools.SynchronizedPool<DepthItemBean> POOL = new Pools.SynchronizedPool<>(200);

    public static DepthItemBean obtain(double p, double m) {
        DepthItemBean bean = POOL.acquire();
        if (bean == null) {
            bean = new DepthItemBean();
        }
        bean.p = p;
        bean.m = m;
        // Cleared so that this reused instance can be recycled again.
        bean.pooled = false;
        return bean;
    }

    /** True while the bean sits in the pool; a level read by two depth feeds is given back once. */
    private transient boolean pooled;

    public synchronized void recycle() {
        // This guard matters because releasing an instance that is already in the pool makes the
        // pool throw IllegalStateException.
        if (pooled) return;
        pooled = true;
        p = 0;
        m = 0;
        POOL.release(this);
    }
}
