/*
 * Result handler for an API call: success hands the devices, error and keys states to
 * reloadAccount, ignoring the returned JSON, while failure writes its message, or an empty string,
 * to the error state.
 */
package com.telderel.mgnotify

import androidx.compose.runtime.MutableState
import org.json.JSONObject

internal class ReloadAccountCallback(
    private val activity: MainActivity,
    private val devicesState: MutableState<List<DeviceInfo>>,
    private val errorState: MutableState<String>,
    private val keysState: MutableState<List<ApiKeyInfo>>,
) : (Result<JSONObject>) -> Unit {
    override fun invoke(apiResult: Result<JSONObject>) {
        if (apiResult.isSuccess) {
            reloadAccount(activity, devicesState, errorState, keysState)
        } else {
            setError(errorState, apiResult.exceptionOrNull()?.message ?: "")
        }
    }
}
