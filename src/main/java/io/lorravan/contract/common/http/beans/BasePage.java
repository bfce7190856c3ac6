package io.lorravan.contract.common.http.beans;

import java.io.Serializable;

/**
 * Class Desc :
 *  BasePage
 */
public class BasePage implements Serializable {

    /** 添加一些通用的Page字段(如果有) */
}
