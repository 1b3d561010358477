/*
 * Callback that receives a TMG main event type and its Intent.
 */
package com.lorriria;

import android.content.Intent;

import com.tencent.TMG.ITMGContext;

public interface TMGDispatcherBase {
	void OnEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Intent data);
}
