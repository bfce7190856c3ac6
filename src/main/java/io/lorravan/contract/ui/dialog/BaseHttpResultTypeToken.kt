/*
 * Wraps BaseHttpResult<*> in a Gson TypeToken so the generic type survives erasure when parsing.
 */
package io.lorravan.contract.ui.dialog

import com.google.gson.reflect.TypeToken
import io.lorravan.contract.common.http.result.BaseHttpResult

class BaseHttpResultTypeToken internal constructor() : TypeToken<BaseHttpResult<*>>()
