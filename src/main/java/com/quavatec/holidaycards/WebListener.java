/*
 * Callback pair for one request's outcome: a response or an ErrorResponse.
 */
package com.quavatec.holidaycards;

import com.quavatec.holidaycards.bean.ErrorResponse;

public interface WebListener<T> {

    public void onResponse(T response);

    public void onError(ErrorResponse errorResponse);
}
