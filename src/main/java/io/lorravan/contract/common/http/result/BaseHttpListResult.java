/*
 * Response envelope whose data is a PageResult of T, for list endpoints.
 */
package io.lorravan.contract.common.http.result;

import io.lorravan.contract.common.http.beans.PageResult;

public class BaseHttpListResult<T> extends BaseHttpResult<PageResult<T>> {

}
