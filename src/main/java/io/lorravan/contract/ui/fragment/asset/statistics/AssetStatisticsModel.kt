/*
 * Loads asset statistics through ContractApi inside viewModelScope and publishes each result to
 * its own LiveData. Each call launches a coroutine and turns a thrown exception into a failed
 * Result, so every request ends in a post. The summary observer gets null on any failure. The
 * details observer always gets a StatisticsDetails that carries an isSuccess flag plus the
 * requested data and time types.
 */
package io.lorravan.contract.ui.fragment.asset.statistics

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.lorravan.contract.api.ContractApi
import io.lorravan.contract.api.drawResult
import io.lorravan.contract.common.base.viewmodel.BaseViewModel
import io.lorravan.contract.common.bean.assets_statistics.StatisticsDetails
import io.lorravan.contract.common.bean.assets_statistics.StatisticsItem
import io.lorravan.contract.common.bean.assets_statistics.StatisticsSummary
import kotlinx.coroutines.launch

class AssetStatisticsModel : BaseViewModel() {
    val statisticsLiveData = MutableLiveData<StatisticsSummary>()
    fun assetsStatisticsSummary() {
        viewModelScope.launch {
            val result = try {
                ContractApi.instance.getAssetsStatisticsSummary().drawResult()
            } catch (e: Exception) {
                Result.failure(e)
            }
            // A failed Result or a null result posts null, so observers of statisticsLiveData must
            // accept a null summary.
            statisticsLiveData.postValue(result?.getOrNull() as StatisticsSummary?)
        }
    }

    val statisticsDetailsLiveData = MutableLiveData<StatisticsDetails>()
    fun assetsStatisticsDetails(
        dataType: String,
        timeType: String
    ) {
        viewModelScope.launch {
            val result = try {
                ContractApi.instance.getAssetsStatisticsDetails(HashMap<String, String?>().apply {
                    set("dataType", dataType)
                    set("timeType", timeType)
                }).drawResult()
            } catch (e: Exception) {
                Result.failure(e)
            }
            // dataType and timeType must be exact constant names of StatisticsDetails' DataType
            // and TimeType, because valueOf runs here outside the try and throws
            // IllegalArgumentException for any other string.
            statisticsDetailsLiveData.postValue(StatisticsDetails(
                isSuccess = result?.isSuccess ?: false,
                dataType = StatisticsDetails.Companion.DataType.valueOf(dataType),
                timeType = StatisticsDetails.Companion.TimeType.valueOf(timeType),
                result?.getOrNull() as List<StatisticsItem>?
            ))
        }
    }
}
