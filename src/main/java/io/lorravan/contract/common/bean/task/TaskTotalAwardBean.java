/*
 * Carries three award totals as doubles, each 0 by default; nothing enforces that received plus
 * notReceive equals totalAward, so each value is just what the caller set.
 */
package io.lorravan.contract.common.bean.task;

public class TaskTotalAwardBean {

    private double notReceive;
    private double received;
    private double totalAward;

    public double getNotReceive() {
        return notReceive;
    }

    public double getReceived() {
        return received;
    }

    public double getTotalAward() {
        return totalAward;
    }

    public void setNotReceive(double notReceive) {
        this.notReceive = notReceive;
    }

    public void setReceived(double received) {
        this.received = received;
    }

    public void setTotalAward(double totalAward) {
        this.totalAward = totalAward;
    }
}
