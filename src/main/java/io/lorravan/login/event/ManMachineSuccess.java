/*
 * Carries the captcha ticket and random string, together with the caller's source tag, after a
 * successful captcha.
 */
package io.lorravan.login.event;

/**
 * 腾讯 人机验证成功
 */
public class ManMachineSuccess {
    public String ticket;
    public String randstr;
    public String source;

    public ManMachineSuccess(String ticket,String randstr,String source){
        this.ticket = ticket;
        this.randstr = randstr;
        this.source = source;
    }
}
