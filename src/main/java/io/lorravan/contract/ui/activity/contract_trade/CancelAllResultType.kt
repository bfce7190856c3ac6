/*
 * Gives Gson the result type for parsing a cancel-all response.
 */
package io.lorravan.contract.ui.activity.contract_trade

import com.google.gson.reflect.TypeToken
import io.lorravan.contract.common.http.result.BaseHttpResult

class CancelAllResultType : TypeToken<BaseHttpResult<*>>()
