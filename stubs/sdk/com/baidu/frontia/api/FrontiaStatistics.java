/*
 * Stand-in for Baidu Frontia (share and statistics services): the SDK and Baidu's servers cannot be had here;
 * written from the app's callers only. Usage statistics: nothing is collected or sent.
 */
package com.baidu.frontia.api;

import android.content.Context;

import com.baidu.mobstat.SendStrategyEnum;

public class FrontiaStatistics {

	public FrontiaStatistics() {
	}

	public void setReportId(String reportId) {
	}

	public void setSessionTimeout(int seconds) {
	}

	public void enableExceptionLog() {
	}

	public void setAppDistributionChannel(String channel, boolean withPreference) {
	}

	public void start(SendStrategyEnum strategy, int startDelay, int interval, boolean onlyWifi) {
	}

	public void logEvent(Event event) {
	}

	public void pageviewStart(Context context, String pageName) {
	}

	public void pageviewEnd(Context context, String pageName) {
	}

	/**
	 * A counted event: its id and label.
	 */
	public static class Event {

		private final String eventId;

		private final String eventLabel;

		public Event(String eventId, String eventLabel) {
			this.eventId = eventId;
			this.eventLabel = eventLabel;
		}

		public String getEventId() {
			return eventId;
		}

		public String getEventLabel() {
			return eventLabel;
		}
	}
}
