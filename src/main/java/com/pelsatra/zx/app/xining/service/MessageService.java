/*
 * A bound service that tracks in-flight chat sends and voice downloads in two maps keyed by a
 * caller-supplied string. Clients bind, receive the TaskBinder, and call addTask or addVoiceTask;
 * each call starts a new AsyncTask unless that key is already mapped. The tasks call
 * removeBaseTask or removeVoiceBaseTask from onPostExecute, which clears the key so it can be
 * reused. A single progress listener can be set through the binder and is fed by
 * publishBaseProgress.
 */
package com.pelsatra.zx.app.xining.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.HashMap;

public class MessageService extends Service {

    /**
     * 已添加下载任务集合
     */
    private HashMap<String, DownLoadTask> map = new HashMap<String, DownLoadTask>();

    /**
     * Voice download tasks live here, keyed by the key passed to addVoiceTask. They are kept apart
     * from the send tasks, so the same key may appear in both maps.
     */
    private HashMap<String, VoiceDownLoadTask> voiceMap = new HashMap<String, VoiceDownLoadTask>();

    private TaskBinder binder = new TaskBinder();
    private OnProgressChangedListener listener;

    /**
     * 添加聊天的异步任务
     */
    private void addBaseTask(SendModel model) {
        //判断是否已存在
        if (map.containsKey(model.getKey())) {
            // A key already in the map means a task for it was submitted and not yet removed, so a
            // second submission with the same key is ignored.
            return;
        }
        DownLoadTask task = new DownLoadTask(MessageService.this, model);
        task.execute(new String[0]);
        // Putting after execute still registers the key before the task's onPostExecute can remove
        // it, provided this runs on the main thread, because that callback is posted to the main
        // thread's queue.
        map.put(model.getKey(), task);
    }

    private void setOnBaseProgreeChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public interface OnProgressChangedListener {
        /**
         * 发布进度更新
         *
         * @param key      任务id
         * @param progress 当前进度
         */
        public void publishProgess(String key, int progress);
    }

    /**
     * 给调用的activity提供方法支持
     */
    public class TaskBinder extends Binder {
        /**
         * 添加下载任务
         */
        public void addTask(SendModel model) {
            addBaseTask(model);
        }

        /**
         * 停止并移除任务
         */
        public void stopTask(String softID) {
            removeBaseTask(softID);
        }

        /**
         * 给service设置监听器
         */
        public void setOnProgreeChangedListener(OnProgressChangedListener listener) {
            setOnBaseProgreeChangedListener(listener);
        }

        /**
         * 获得正在下载的任务集合
         */
        public HashMap<String, DownLoadTask> getLoadingTask() {
            // This returns the live map rather than a copy, so callers see additions and removals,
            // and any change they make affects the service.
            return map;
        }



        public void addVoiceTask(String key, String msg) {
            addBaseVoiceTask(key, msg);
        }
    }

    private void addBaseVoiceTask(String key, String msg) {
        //判断是否已存在
        if (voiceMap.containsKey(key)) {
            return;
        }
        VoiceDownLoadTask task = new VoiceDownLoadTask(MessageService.this, msg, key);
        task.execute(new String[0]);
        voiceMap.put(key, task);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("chen", "绑定服务====");
        // The same binder instance is returned to every client, so all bound components share one
        // task registry and one listener slot.
        return binder;
    }

    @Override
    public void onCreate() {
        Log.i("chen", "创建服务====");
        super.onCreate();
    }

    public void removeBaseTask(String softID) {
        if (map.containsKey(softID)) {
            DownLoadTask task = map.get(softID);
            // Only a RUNNING task is cancelled with interruption; a pending or finished task is
            // simply dropped from the map.
            if (task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
            map.remove(softID);
        }
    }

    public void removeVoiceBaseTask(String softID) {
        if (voiceMap.containsKey(softID)) {
            VoiceDownLoadTask task = voiceMap.get(softID);
            if (task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
            voiceMap.remove(softID);
        }
    }

    /**
     * 发布任务进度
     *
     * @param progress 当前进度
     */
    public void publishBaseProgress(String softID, int progress) {
        // When no listener has been set, progress updates are discarded.
        if (listener != null) {
            listener.publishProgess(softID, progress);
        }
    }


    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("chen", "解除绑定服务====");
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("chen", "开启服务===");
        return super.onStartCommand(intent, flags, startId);
    }
}
