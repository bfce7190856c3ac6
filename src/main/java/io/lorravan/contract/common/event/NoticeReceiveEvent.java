/*
 * Wraps one NoticePushBean, given at construction and replaceable later through the setter. The
 * getter returns whichever reference was stored last.
 */
package io.lorravan.contract.common.event;

import io.lorravan.contract.common.bean.all.NoticePushBean;

public class NoticeReceiveEvent {
    private NoticePushBean pushBean;

    public NoticeReceiveEvent(NoticePushBean pushBean) {
        this.pushBean = pushBean;
    }

    public void setPushBean(NoticePushBean pushBean) {
        this.pushBean = pushBean;
    }

    public NoticePushBean getPushBean() {
        return pushBean;
    }
}
