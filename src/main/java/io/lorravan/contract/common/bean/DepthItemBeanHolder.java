/*
 * Mutable order-book row that is reused through a shared pool to avoid allocating a new object for
 * each row.
 */
package io.lorravan.contract.common.bean;

import androidx.core.util.Pools;

/**
 * One order-book row as shown: cumulative volume text, price text and depth-bar progress (percent).
 * Instances are pooled: take one with obtain and give it back with recycle when the row is dropped.
 */
public class DepthItemBeanHolder implements java.io.Serializable {
    private String num;
    private String price;
    private int progress;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * A SynchronizedPool lets obtain and recycle run on different threads. It holds at most 100
     * idle holders, and any release beyond that leaves the holder to the garbage collector.
     */
    private static final Pools.SynchronizedPool<DepthItemBeanHolder> POOL = new Pools.SynchronizedPool<>(100);

    public static DepthItemBeanHolder obtain() {
        DepthItemBeanHolder holder = POOL.acquire();
        // An empty pool falls back to a new instance, so obtain never returns null.
        return holder != null ? holder : new DepthItemBeanHolder();
    }

    public void recycle() {
        // Fields are reset before release, so the next obtain starts from null texts and a
        // progress of 0.
        num = null;
        price = null;
        progress = 0;
        // The pool rejects a holder that is already in it, so recycle must be called once per
        // obtain and the holder must not be used afterwards.
        POOL.release(this);
    }
}
