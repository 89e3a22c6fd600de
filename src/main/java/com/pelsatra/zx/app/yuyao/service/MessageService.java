/*
 * A bound service that runs message uploads and voice downloads as AsyncTasks and tracks them in
 * two maps keyed by caller-supplied ids. Clients reach it only through the TaskBinder returned
 * from onBind. A task is started only if its key is not already in its map, so repeated requests
 * for the same key are ignored while an entry exists. Each task removes its own entry when it
 * finishes. A voice task does this from its background method, and an upload task does it in
 * onPostExecute. Progress goes to a single listener set through the binder.
 */
package com.pelsatra.zx.app.yuyao.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.HashMap;

public class MessageService extends Service {
	/**
	 * Holds one entry per upload key from the moment the task starts until it finishes or is
	 * stopped.
	 */
	private HashMap<String, DownLoadTask> map = new HashMap<String, DownLoadTask>();
	private HashMap<String, VoiceDownLoadTask> voiceMap = new HashMap<String, VoiceDownLoadTask>();
	private OnProgressChangedListener listener;

	public interface OnProgressChangedListener {
		void publishProgess(String softID, int progress);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("chen", "开启服务===");
		return super.onStartCommand(intent, flags, startId);
	}

	private TaskBinder binder = new TaskBinder();

	public class TaskBinder extends Binder {
		public void addTask(SendModel model) {
			addBaseTask(model);
		}

		public void stopTask(String softID) {
			removeBaseTask(softID);
		}

		public void setOnProgreeChangedListener(
				OnProgressChangedListener listener) {
			setOnBaseProgreeChangedListener(listener);
		}

		/**
		 * Returns the live map itself, so callers see entries appear and disappear as tasks start
		 * and end.
		 */
		public HashMap<String, DownLoadTask> getLoadingTask() {
			return map;
		}

		public void addVoiceTask(String id, String voicePath) {
			addBaseVoiceTask(id, voicePath);
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.i("chen", "解除绑定服务====");
		return super.onUnbind(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("chen", "绑定服务====");
		return binder;
	}

	@Override
	public void onCreate() {
		Log.i("chen", "创建服务====");
		super.onCreate();
	}

	private void addBaseTask(SendModel model) {
		// 集合中还没有该任务时才创建并执行
		if (!map.containsKey(model.getKey())) {
			DownLoadTask downLoadTask = new DownLoadTask(this, model);
			downLoadTask.execute();
			// The task starts before it is put in the map, but both steps run on the calling
			// thread, so the map is consistent again before any other call made on that thread.
			map.put(model.getKey(), downLoadTask);
		}
	}

	/**
	 * Same rule as addBaseTask: a second request for an id still in voiceMap starts no download.
	 */
	private void addBaseVoiceTask(String id, String voicePath) {
		if (!voiceMap.containsKey(id)) {
			VoiceDownLoadTask voiceDownLoadTask = new VoiceDownLoadTask(this,
					voicePath, id);
			voiceDownLoadTask.execute();
			voiceMap.put(id, voiceDownLoadTask);
		}
	}

	private void setOnBaseProgreeChangedListener(OnProgressChangedListener listener) {
		this.listener = listener;
	}

	public void removeBaseTask(String softID) {
		if (map.containsKey(softID)) {
			DownLoadTask baseTask = map.get(softID);
			// Only a RUNNING task is cancelled; a PENDING or FINISHED one is just dropped from the
			// map.
			if (baseTask.getStatus() == AsyncTask.Status.RUNNING) {
				baseTask.cancel(true);
			}
			map.remove(softID);
		}
	}

	public void removeVoiceBaseTask(String softID) {
		if (voiceMap.containsKey(softID)) {
			VoiceDownLoadTask baseTask = voiceMap.get(softID);
			if (baseTask.getStatus() == AsyncTask.Status.RUNNING) {
				baseTask.cancel(true);
			}
			voiceMap.remove(softID);
		}
	}

	/**
	 * Does nothing when no listener has been set.
	 */
	public void publishBaseProgress(String softID, int progress) {
		if (listener != null) {
			listener.publishProgess(softID, progress);
		}
	}
}
