/*
 * Stores and reads an app's chat and notice data in one SQLite database reached through a shared
 * DBHelper. The data lives in four tables: chat messages in msg, chat partners' names and photos
 * in t_user, system push notices in msg_class, and pending orders in t_order. Every synchronized
 * method locks the single MessageManager; most of them open a database from the helper, do one job
 * and close it. Message rows get the partner's name and photo by joining msg.receiverid to
 * t_user.userid. insert, updateMessageReadState and saveUserRelationList end by broadcasting
 * ACTION_MESSAGE_STATE_CHANGE so listening screens can reload. getInstance must run before
 * anything else, including the static initDBOffficialInfo.
 */
package com.pelsatra.zx.app.xining.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.db.DBHelper;
import com.pelsatra.zx.app.xining.im.ChatActivity;
import com.pelsatra.zx.app.xining.imp.MessageListInfo;
import com.pelsatra.zx.app.xining.model.MessageListModel;
import com.pelsatra.zx.app.xining.model.MessageModel;
import com.pelsatra.zx.app.xining.model.MsgModel;
import com.pelsatra.zx.app.xining.model.PersonalInfoListModel;
import com.pelsatra.zx.app.xining.model.PushInfoModel;
import com.pelsatra.zx.app.xining.model.PushModel;
import com.pelsatra.zx.app.xining.model.TopPublishOrderModel;
import com.pelsatra.zx.app.xining.model.UserRelationModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.FormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 简介:消息数据库管理
 */
public class MessageManager {

	//消息表中type字段值0为自己发送，为1为对方发的
	public static final String MESSAGE_FROM_USER = "0";
	/**
	 * Stored in messagetype. Rows written by saveUserRelationList and the official welcome row
	 * both use this "1" literal directly.
	 */
	public static final String MESSAGE_FROM_FRIEND = "1";
	//消息状态;messagestate字段值为 0为未读，1为已读
	public static final String MESSAGE_READ_NO = "0";
	/**
	 * The SQL in getUnreadCount and getUnReadCount uses the literal messagestate=0, so these
	 * strings and that SQL must stay in step.
	 */
	public static final String MESSAGE_READ_YES = "1";
	//消息发送状态deliverys字段值1为发送中，2为发送成功，3为发送失败
	public static final String MESSAGE_SEND_ING = "1";
	/**
	 * updateMessage picks between SUCCESS and FAILED, and updateMessageServerIDAndState sets
	 * SUCCESS.
	 */
	public static final String MESSAGE_SEND_SUCCESS = "2";
	public static final String MESSAGE_SEND_FAILED = "3";
	//多媒体类型字段值0为文字，1为图片，2为语音
	public static final String MEDIA_TYPE_TEXT = "0";
	public static final String MEDIA_TYPE_IMAGE = "1";
	/**
	 * saveUserRelationList compares the media type text with "2" to decide whether to fill the
	 * remark with a voice length.
	 */
	public static final String MEDIA_TYPE_VOICE = "2";
	
	/**
	 * Schema version handed to DBHelper when getInstance creates it for the first time.
	 */
	private static final int VERSION=4;//数据库版本
	/**
	 * Created together with helper, so both are non-null after the first getInstance call.
	 */
	public static MessageManager manager;
	/**
	 * Null until getInstance runs. The static initDBOffficialInfo uses it directly, so it depends
	 * on getInstance having run first.
	 */
	private static DBHelper helper;
	
	
	/**
	 * Private so that instances come only from getInstance.
	 */
	private MessageManager(){}
    /**
     * 获取单例
     * @param context
     * @return
     */
	public static synchronized MessageManager getInstance(Context context){
		// Only the first call creates helper and manager. Later calls ignore their context and
		// return the same instance.
		if(helper==null){
			helper = new DBHelper(context, VERSION);
			manager = new MessageManager();
		}
		return manager;
	}
	/**
	 * 插入一条消息数据到表中
	 * @param model 消息实体
	 */
	public synchronized  long insert(MessageModel model){
		SQLiteDatabase db = helper.getWritableDatabase();
		
		ContentValues values  = new ContentValues();
		// messageid holds the server's id for the message. The local key used by the other update
		// methods is the SQLite _id that db.insert returns.
		values.put(MSG.MESSAGE_ID, model.getMsgServerID());
		values.put(MSG.MESSAGE_CONTENT, model.getMessageContent());
		values.put(MSG.MESSAGE_DELIVERYS_TATE, model.getMessageSendState());//消息接收状态
		// Stored as "1" or "0". getMessageListByUser reads it back and treats an empty value or
		// "0" as not yet listened.
		values.put(MSG.MESSAGE_MEDIA_STATE, model.isListene()?"1":"0");//0表示语音没听，1表示听了
		values.put(MSG.MESSAGE_MEDIA_TYOE, model.getMessageMediaType());//消息类型
		values.put(MSG.MESSAGE_REMARK, model.getRemark());//留给语音用的长度
		values.put(MSG.MESSAGE_STATE, model.getReadState());//已读未读
		values.put(MSG.MESSAGE_TIME, model.getMessageTime());
		values.put(MSG.MESSAGE_TYPE, model.getMessageFrom());
		values.put(MSG.RECEIVER_ID, model.getReceiverID());//接收的对方的ID
		values.put(MSG.SENDER_ID, model.getUserID());
		
		// Partner details are written to t_user, keyed by the receiver id, so the joins in the
		// list queries can find the name and photo. Each insert overwrites them with the newest
		// values.
		ContentValues receive=new ContentValues();
		receive.put(MsgUser.User_ID, model.getReceiverID());
		receive.put(MsgUser.User_Name, model.getReceiverName());
		receive.put(MsgUser.User_Photo_Path, model.getReceiverImage());
	    // SQLiteDatabase.insert returns the new row id, or -1 on failure. Callers pass this value
	    // as the key to updateMessage and the other _id-based updates.
	    long rowId=	db.insert(MSG.TABLE_NAME, null, values);	
	    Log.i("chen", "插入的消息是==="+rowId);
	    
	    // Looks up the partner first and then updates or inserts, so repeated messages to one
	    // partner leave a single t_user row.
	    Cursor cursor=db.query(MsgUser.TABLE_NAME, null, MsgUser.User_ID+"=?", new String[]{model.getReceiverID()}, null, null, null);
	    if(cursor.getCount()>0){
	    	db.update(MsgUser.TABLE_NAME, receive,MsgUser.User_ID+"=?", new String[]{model.getReceiverID()});
	    }else {
	    	db.insert(MsgUser.TABLE_NAME, null, receive);
		}
	   cursor.close();
	    db.close();
	    
	    // Runs after the database is closed, so receivers that query again see the finished write.
	    sendBroadCast();
	    
		return rowId;
	}
	
	/**
	 * 根据消息ID更新消息状态
	 * @param msgModel 返回结果实体
	 * @param key 消息列表ID
	 */
	public synchronized  void updateMessage(MsgModel msgModel,String key){
		SQLiteDatabase db = helper.getWritableDatabase();
		
		// Success depends only on a non-empty letter id. A null model or an empty id marks the row
		// "3" (failed).
		if(msgModel != null&&!TextUtils.isEmpty(msgModel.getLetter_id())){
			//消息更新成功为2
			ContentValues values = new ContentValues();
			values.put(MSG.MESSAGE_DELIVERYS_TATE, MESSAGE_SEND_SUCCESS);
			// key is the local _id returned by insert, not the server messageid.
			db.update(MSG.TABLE_NAME, values, "_id=?", new String[]{key});
		}else {
			//消息更新失败为3
			ContentValues values = new ContentValues();
			values.put(MSG.MESSAGE_DELIVERYS_TATE, MESSAGE_SEND_FAILED);
			db.update(MSG.TABLE_NAME, values, "_id=?", new String[]{key});
		}
		
		db.close();
	}
	
	/**
	 * 更新消息ID
	 * @param key
	 * @param msgServerID
	 */
	public synchronized  void updateMessageServerID(String key,String msgServerID){
		// Changes only messageid and leaves the delivery state alone;
		// updateMessageServerIDAndState sets both.
		SQLiteDatabase db = helper.getWritableDatabase();
		
			ContentValues values = new ContentValues();
			values.put(MSG.MESSAGE_ID, msgServerID);
			db.update(MSG.TABLE_NAME, values, "_id=?", new String[]{key});
	
		db.close();
	}
	/**
	 * 更新消息的已读状态
	 * @param key
	 */
	public synchronized  void updateMessageReadState(String key,String readState){
		SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(MSG.MESSAGE_STATE, readState);
			// Unlike the other update methods, this one matches key against messageid (the server
			// id), not _id.
			db.update(MSG.TABLE_NAME, values, "messageid=?", new String[]{key});
		db.close();
		// Broadcasts so that screens showing unread counts can refresh.
		sendBroadCast();
	}
	
	/**
	 * 根据用户id取所有消息列表
	 * @param senderid
	 * @return
	 */
	public synchronized ArrayList<MessageListInfo> getMessageList(String senderid){
		SQLiteDatabase db = helper.getReadableDatabase();
		ArrayList<MessageListInfo> list = new ArrayList<MessageListInfo>();
		// Joins each message to its partner's t_user row for the given owner and groups by
		// (receiverid, senderid), so each partner yields one row. Rows are ordered by messagetime
		// as text, which follows time order for zero-padded yyyy-MM-dd HH:mm:ss strings.
		String sql="select msg.messagetime,msg.messagecontent,"+MsgUser.TABLE_NAME+"."+MsgUser.User_Name+","+
				MsgUser.TABLE_NAME+"."+MsgUser.User_Photo_Path+","+MSG.TABLE_NAME+"."+MSG.MESSAGE_MEDIA_TYOE+","+MsgUser.TABLE_NAME+"."+MsgUser.User_ID
				+" from "+MSG.TABLE_NAME+","+MsgUser.TABLE_NAME+" where "+MSG.TABLE_NAME+"."+MSG.SENDER_ID+"=? and "
				+MSG.TABLE_NAME+"."+MSG.RECEIVER_ID+"="+MsgUser.TABLE_NAME+"."+MsgUser.User_ID
				+" group by "+MSG.TABLE_NAME+"."+MSG.RECEIVER_ID+","+MSG.TABLE_NAME+"."+MSG.SENDER_ID+" order by messagetime desc";
		Cursor cursor = db.rawQuery(sql, new String[]{senderid});
		if(cursor.getCount()>0){
			while(cursor.moveToNext()){
				String userID = cursor.getString(cursor.getColumnIndex(MsgUser.User_ID));
				// Skips a conversation whose partner id equals the owner's own id.
				if(senderid.equals(userID)){
					continue;
				}
				MessageListModel model = new MessageListModel();
				model.setContent(cursor.getString(cursor.getColumnIndex(MSG.MESSAGE_CONTENT)));
				model.setMsgTime(cursor.getString(cursor.getColumnIndex(MSG.MESSAGE_TIME)));
				// Read as an int here, although it is stored from strings such as "0", "1" or "2".
				model.setMsgType(cursor.getInt(cursor.getColumnIndex(MSG.MESSAGE_MEDIA_TYOE)));//0为文本
				model.setUserName(cursor.getString(cursor.getColumnIndex(MsgUser.User_Name)));
				model.setUserPhoto(cursor.getString(cursor.getColumnIndex(MsgUser.User_Photo_Path)));
				model.setUserID(userID);
				list.add(model);
			}
		}
		cursor.close();
		db.close();
		// Runs after the cursor and database are closed, because getUnreadCount opens and closes
		// its own database. The lock is re-entrant, so the nested synchronized call does not
		// block. Each partner costs one extra query.
		for(int i = 0;i<list.size();i++){
			int count = getUnreadCount(senderid, list.get(i).getUserID());
			list.get(i).setUnreadCount(count);
		}
		return list;
	}
    //获取未读个数
	private synchronized int getUnreadCount(String senderid, String userID) {
		SQLiteDatabase db = helper.getReadableDatabase();
		
		// Counts only this owner/partner pair's rows that are still unread (messagestate 0).
		String sql = "select count(*) as count from msg where msg.senderid=? and msg.receiverid=? and msg.messagestate=0";
		Cursor cursor = db.rawQuery(sql, new String[]{senderid,userID});
		int count =0;
		// count(*) always yields one row, so the loop runs once and leaves the count at 0 only for
		// an empty pair.
		if(cursor.getCount()>0){
			while(cursor.moveToNext()){
				count=cursor.getInt(cursor.getColumnIndex("count"));
			}
		}
		cursor.close();
		db.close();
		return count;
	}
	
	/**
	 * 取得聊天界面数据
	 * @param senderID
	 * @param receiverID
	 * @param maxShowID
	 * @return
	 */
	public synchronized List<MessageModel> getMessageListByUser(String senderID,String receiverID,String maxShowID){
		List<MessageModel> list = new ArrayList<MessageModel>();
		SQLiteDatabase db = helper.getReadableDatabase();
		//聊天对象的聊天记录设置成已读即点进去的时候更新
		String updateSql = "update msg set messagestate=1 where msg."+MSG.SENDER_ID+"=? and msg."+MSG.RECEIVER_ID+"=?";
		db.execSQL(updateSql, new String[]{senderID,receiverID});
		// Pages backwards through the conversation: it takes rows with _id below maxShowID, newest
		// first, at most 40. For example, maxShowID "100" returns ids 99 down to 60 when all
		// exist, and the next page passes the smallest id returned.
		String sql = "select msg.*,"+MsgUser.TABLE_NAME+"."+MsgUser.User_ID+","+MsgUser.TABLE_NAME+"."+MsgUser.User_Name
				+","+MsgUser.TABLE_NAME+"."+MsgUser.User_Photo_Path+" from "+MSG.TABLE_NAME+","+MsgUser.TABLE_NAME+" where "
				+ MSG.TABLE_NAME+"."+MSG.SENDER_ID+"=? and "+MSG.TABLE_NAME+"."+MSG.RECEIVER_ID+"=? and "+MSG.TABLE_NAME+"._id<?"
				+" and "+MSG.TABLE_NAME+"."+MSG.RECEIVER_ID+"="+MsgUser.TABLE_NAME+"."+MsgUser.User_ID+" order by "
				+MSG.TABLE_NAME+"._id desc limit 0,?";
		Cursor cursor = db.rawQuery(sql, new String[]{senderID,receiverID,maxShowID,"40"});
		if(cursor.getCount()>0){
			while(cursor.moveToNext()){
				MessageModel model = new MessageModel();
				//是否听过语音处理
				String listene = cursor.getString(cursor.getColumnIndex(MSG.MESSAGE_MEDIA_STATE));
				// An empty column value, as in rows written without the flag, counts as not
				// listened.
				if(TextUtils.isEmpty(listene)||"0".equals(listene)){
					model.setListene(false);
				}else {
					model.setListene(true);
				}
		            model.setMessageContent(cursor.getString(cursor.getColumnIndex(MSG.MESSAGE_CONTENT)));
		            model.setMessageFrom(cursor.getString(cursor.getColumnIndex(MSG.MESSAGE_TYPE)));
		            model.setMessageMediaType(cursor.getString(cursor.getColumnIndex(MSG.MESSAGE_MEDIA_TYOE)));
		            model.setMessageSendState(cursor.getString(cursor.getColumnIndex(MSG.MESSAGE_DELIVERYS_TATE)));
		            model.setMessageTime(cursor.getString(cursor.getColumnIndex(MSG.MESSAGE_TIME)));
		            model.setMsgID(cursor.getString(cursor.getColumnIndex("_id")));
		            model.setMsgServerID(cursor.getString(cursor.getColumnIndex(MSG.MESSAGE_ID)));
		            model.setReadState(cursor.getString(cursor.getColumnIndex(MSG.MESSAGE_STATE)));
		            model.setReceiverID(cursor.getString(cursor.getColumnIndex(MSG.RECEIVER_ID)));
		            model.setReceiverImage(cursor.getString(cursor.getColumnIndex(MsgUser.User_Photo_Path)));
		            model.setReceiverName(cursor.getString(cursor.getColumnIndex(MsgUser.User_Name)));
		            model.setRemark(cursor.getString(cursor.getColumnIndex(MSG.MESSAGE_REMARK)));
		            // The own head image is not stored in msg, so it is left empty here.
		            model.setUserHeadImage("");
		            model.setUserID(cursor.getString(cursor.getColumnIndex(MSG.SENDER_ID)));
		            Log.i("down", "获取数据库的消息列表的id====="+model.getMsgID());
		            list.add(model);
			}
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * 消息发送成功后更新消息ID和发送状态
	 * @param key
	 * @param id
	 */
	public synchronized  void updateMessageServerIDAndState(String key,String id){
		SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			//消息更新成功为2
			values.put(MSG.MESSAGE_DELIVERYS_TATE, MESSAGE_SEND_SUCCESS);
			values.put(MSG.MESSAGE_ID, id);
			db.update(MSG.TABLE_NAME, values, "_id=?", new String[]{key});
		db.close();
	}
    /**
     * 向消息表新插入一个客服端消息数据
     */
	public static void initDBOffficialInfo(Context context){
		// A user_id of "0" skips the method entirely, so nothing is written and no notification is
		// shown.
		String user_Id = UserInfoUtils.getUserParam(context, "user_id");
		if("0".equals(user_Id)){
			return;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		
		// Looks for this user's welcome row, identified by receiverid 0, messageid -1 and the user
		// as sender. Its presence makes the method run only once per user.
		Cursor cursorMsg = db.query(MSG.TABLE_NAME, null, MSG.RECEIVER_ID+"=0 and "+MSG.MESSAGE_ID+"=-1"+" and "+MSG.SENDER_ID+"=?"  , new String[]{user_Id}, null, null, null);
			if(cursorMsg.getCount()>0){
				cursorMsg.close();
			}else {
				//聊天表里面添加一条消息信息
				ContentValues values  = new ContentValues();
				
				// The welcome row gets messageid -1. Because getMessageMaxLetterID turns any
				// non-positive maximum into "0", this row does not disturb that result; if it is
				// the only row, max is -1 and "0" is returned.
				values.put(MSG.MESSAGE_ID, -1);
				values.put(MSG.RECEIVER_ID, 0);
				// Integer.valueOf throws NumberFormatException if the stored user id is not
				// numeric.
				values.put(MSG.SENDER_ID, Integer.valueOf(user_Id));
				values.put(MSG.MESSAGE_CONTENT, Config.getOfficialMsg(context));
				// Stored as sent by the partner, as text, unread, listened and delivered, so the
				// welcome message adds one to the unread counts.
				values.put(MSG.MESSAGE_TYPE, "1");
				values.put(MSG.MESSAGE_MEDIA_TYOE, "0");
				values.put(MSG.MESSAGE_STATE, "0");
				values.put(MSG.MESSAGE_MEDIA_STATE, "1");
				values.put(MSG.MESSAGE_DELIVERYS_TATE, "2");
				values.put(MSG.MESSAGE_TIME, FormatUtils.getNowFormatDateString("yyyy-MM-dd HH:mm:ss"));
				values.put(MSG.MESSAGE_REMARK, "");
				db.insert(MSG.TABLE_NAME, null, values);	
			
				//将用户信息添加
				Cursor cursorUser = db.query(MsgUser.TABLE_NAME, null,
						MsgUser.User_ID +  "=0"	, null, null, null, null);
				if (cursorUser.getCount() > 0) {
					cursorUser.close();
				} else {
					ContentValues receive = new ContentValues();
					receive.put(MsgUser.User_ID, "0");
					receive.put(MsgUser.User_Name, context.getString(Config.getAppName())
							+ context.getString(R.string.app_team));
					receive.put(MsgUser.User_Photo_Path, "app_image");
					db.insert(MsgUser.TABLE_NAME, null, receive);
					//发送广播
					sendMessageChangeBroad(context);
				}
				//弹出提示
				NotificationManager manager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Tapping the notification opens ChatActivity with partner id "0" and the
				// "app_image" head, which matches the t_user row above. It plays the default sound
				// and vibration and is removed once tapped.
				Notification notification = new Notification(
						Config.getLogoID(), Config.getOfficialMsg(context), System.currentTimeMillis());
				notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				Intent intent = new Intent(context, ChatActivity.class);
				intent.putExtra("id", "0");
				intent.putExtra("name", context.getString(Config.getAppName()));
				intent.putExtra("head", "app_image");
				// Request code 0 with FLAG_UPDATE_CURRENT makes any existing matching
				// PendingIntent take these extras.
				PendingIntent pendingIntent = PendingIntent.getActivity(
						context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				notification
						.setLatestEventInfo(context, context.getString(Config.getAppName())
								+ context.getString(R.string.app_team),
								Config.getOfficialMsg(context), pendingIntent);
				// Notification id 0 means a later notify with id 0 replaces this one.
				manager.notify(0, notification);
			}
			db.close();
		
	}
	
	
	/**
	 * 删除某个聊天记录
	 */
	public synchronized  void deleteMsg(String senderid,String receiverid){
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes only this pair's msg rows. The partner's t_user row stays, but without messages
		// the conversation list's join no longer returns the partner.
		db.delete(MSG.TABLE_NAME, MSG.SENDER_ID+"=? and "+MSG.RECEIVER_ID+"=?", new String[]{senderid,receiverid});
		db.close();
	}
	
	/**
	 * 取所有未读消息个数
	 * @param senderid
	 * @return
	 */
	public synchronized int getUnReadCount(String senderid){
		SQLiteDatabase db = helper.getReadableDatabase();
		// Counts unread rows across every partner of this owner, including the welcome row.
		String sql = "select count(*) as count from msg where senderid=? and messagestate=0";
		Cursor cursor = db.rawQuery(sql, new String[]{senderid});
		int unCount =0;
		if(cursor.getCount()>0){
			while(cursor.moveToNext()){
				unCount = cursor.getInt(cursor.getColumnIndex("count"));
			}
		}
		db.close();
		return unCount;
	}
	/**
	 * 发送消息改变的广播
	 */
	private void sendBroadCast() {
		// Instance-side broadcasts use the context kept by the helper; if it has none, no
		// broadcast is sent.
		if(helper!=null&&helper.getContext()!=null){
			sendMessageChangeBroad(helper.getContext());
		}
	}
	/**
	 * 发送广播
	 */
	public static void sendMessageChangeBroad(Context context){
		// Broadcast that insert, updateMessageReadState, saveUserRelationList and the first
		// welcome setup send so other screens can react.
		Intent intent = new Intent(ConstantParam.ACTION_MESSAGE_STATE_CHANGE);
		context.sendBroadcast(intent);
	}
	public synchronized String getMessageMaxLetterID(String senderid) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Returns the highest server message id for this owner as text. With no rows, max gives
		// null, which becomes "0". A maximum of 0 or less, such as the -1 of the welcome row, also
		// becomes "0". A non-numeric maximum makes Integer.valueOf throw.
		String sql  = "select max(messageid) as maxid from msg where senderid=?";
		String maxid = "0";
		Cursor cursor = db.rawQuery(sql, new String[]{senderid});
		if(cursor.getCount()>0){
			while(cursor.moveToNext()){
				maxid = cursor.getString(cursor.getColumnIndex("maxid"));
			}
		}
		if(TextUtils.isEmpty(maxid)){
			maxid ="0";
		}else {
			int id = Integer.valueOf(maxid);
			if(id<=0){
				maxid="0";
			}
		}
		
		return maxid;
	}
	/**
	 * 将聊天关系列表存到表里面
	 */
	public synchronized void saveUserRelationList(List<UserRelationModel> list,String senderID){
		SQLiteDatabase db = helper.getWritableDatabase();
		// Each relation becomes one msg row that is sent by the partner, already read, delivered
		// and listened, keyed by the partner's server letter id.
		for(UserRelationModel model:list){
			//聊天表里面添加一条消息信息
			ContentValues values  = new ContentValues();
			values.put(MSG.MESSAGE_ID, model.getLetter_id());
			values.put(MSG.MESSAGE_CONTENT, model.getContent());
			values.put(MSG.MESSAGE_DELIVERYS_TATE, "2");
			values.put(MSG.MESSAGE_MEDIA_STATE, "1");
			values.put(MSG.MESSAGE_MEDIA_TYOE, model.getMsgType()+"");
			
			// For voice rows the remark gets the length parsed from the content by getVoiceTime;
			// other types get an empty remark.
			if((model.getMsgType()+"").equals("2")){
				values.put(MSG.MESSAGE_REMARK, getVoiceTime(model.getContent()));
			}else {
				values.put(MSG.MESSAGE_REMARK, "");
			}
			
			values.put(MSG.MESSAGE_STATE, "1");
			// The create time is reformatted from "yyyy-M-d HH:mm:ss" to "yyyy-MM-dd HH:mm:ss",
			// the format stored elsewhere.
			values.put(MSG.MESSAGE_TIME, FormatUtils.getFormatDateString("yyyy-M-d HH:mm:ss", "yyyy-MM-dd HH:mm:ss", model.getCreate_time()));
			values.put(MSG.MESSAGE_TYPE, "1");
			values.put(MSG.RECEIVER_ID, model.getUserID());
			values.put(MSG.SENDER_ID, senderID);
			//用户表更新用匹配对方的字段
			ContentValues receive=new ContentValues();
			receive.put(MsgUser.User_ID, model.getUserID());
			receive.put(MsgUser.User_Name, model.getUserName());
			receive.put(MsgUser.User_Photo_Path,model.getUserPhoto());
			// Does the same message insert and t_user update-or-insert as insert(), once per list
			// item. The database is closed and one broadcast is sent after the whole list.
			long rowId=	db.insert(MSG.TABLE_NAME, null, values);	
		    Log.i("chen", "插入的消息是==="+rowId);
		    Cursor cursor=db.query(MsgUser.TABLE_NAME, null, MsgUser.User_ID+"=?", new String[]{model.getUserID()}, null, null, null);
		    if(cursor.getCount()>0){
		    	db.update(MsgUser.TABLE_NAME, receive,MsgUser.User_ID+"=?", new String[]{model.getUserID()});
		    }else {
		    	db.insert(MsgUser.TABLE_NAME, null, receive);
			}
		   cursor.close();
		}
		
		db.close();
		sendBroadCast();
	}
	
	/**
	 * 更新语音是否听了
	 */
	public synchronized void updateVoiceListeneState(final String msgID){
		//在子线程中更新
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Locks the manager so the write waits for any running synchronized method, as the
				// other methods do.
				synchronized (MessageManager.this) {
					SQLiteDatabase db = helper.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put(MSG.MESSAGE_MEDIA_STATE, "1");//1听了0没听
					db.update(MSG.TABLE_NAME, values, "_id=?", new String[]{msgID});
					db.close();
				}
			}
		}).start();
	}
	
	
	/**
	 * Parses a voice length from content shaped like "<secs>.<frac>_<rest>". For "12.5_a.amr",
	 * splitting on "_" gives "12.5" and "a.amr", then splitting "12.5" on "." gives "12", which is
	 * returned. Any other shape, or empty input, gives "0".
	 */
	private String getVoiceTime(String filePath){
		if(!TextUtils.isEmpty(filePath)){
			String[] array = filePath.split("_");
			if(array.length==2){
				String time = array[0];
				String[] strs = time.split("\\.");
				if(strs.length==2){
					return strs[0];
				}
				return "0";
			}
		}
		return "0";
	}
	/**
	 * 插入一条系统消息到表中
	 * @param model 推送实体
	 */
	public synchronized  long insertSystemMessage(PushModel model,String userID){
		// Without push info nothing is written and 0 is returned.
		PushInfoModel pushInfoModel = model.getPushInfoModel();
		long id=0;
		if(pushInfoModel!=null){
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values  = new ContentValues();
			values.put("id", model.getPushInfoModel().getId());
			values.put("title", model.getTitle());
			values.put("logoid", pushInfoModel.getLogid());
			// addtime is the local insert time, zero-padded, so the addtime desc ordering in
			// getSystemMessage follows insert order.
			values.put("addtime", FormatUtils.getNowFormatDateString("yyyy-MM-dd HH:mm:ss"));
			values.put("type", pushInfoModel.getType());
			values.put("state", "0");
			// Only type "15" notices are tied to the user; all other notices are stored with an
			// empty userid, which the list and count queries match for every user.
			if(pushInfoModel.getType().equals("15")){
				values.put("userid", userID);
			}else {
				values.put("userid", "");
			}
			// Returns the new row id, or -1 if the insert fails.
			id = db.insert("msg_class", null, values);	
			db.close();
		}
		return id;
	}
	/**
	 * 删除一条消息
	 */
	public synchronized void deleteSystemMessage(String _id){
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("msg_class", "_id=?", new String[]{_id});
		db.close();
	}
	
	
	/**
	 * 获取系统消息列表
	 * @return
	 */
	public synchronized List<PersonalInfoListModel> getSystemMessage(String userID){
		SQLiteDatabase db = helper.getReadableDatabase();
		List<PersonalInfoListModel> list = new ArrayList<PersonalInfoListModel>();
		String sql = "";
		// With an empty userID, only rows whose userid equals it are listed. Otherwise shared rows
		// and this user's rows are both listed.
		if(TextUtils.isEmpty(userID)){
			sql="select * from msg_class where userid=? order by addtime desc";
		}else {
			sql="select * from msg_class where userid='' or userid=? order by addtime desc";
		}
		Cursor cursor = db.rawQuery(sql, new String[]{userID});
		if(cursor.getCount()>0){
			while(cursor.moveToNext()){
				PersonalInfoListModel model = new PersonalInfoListModel();
				model.setAddTime(cursor.getString(cursor.getColumnIndex("addtime")));
				model.setID(cursor.getString(cursor.getColumnIndex("id")));
				model.setLogoID(cursor.getString(cursor.getColumnIndex("logoid")));
				model.setMsgID(cursor.getString(cursor.getColumnIndex("_id")));
				model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				model.setType(cursor.getString(cursor.getColumnIndex("type")));
				model.setState(cursor.getString(cursor.getColumnIndex("state")));
				Log.i("chenyuan","消息=="+model.toString());
				list.add(model);
			}
		}
		cursor.close();
		db.close();
		return list;
	}
	/**
	 * 根据id更新消息已读未读状态
	 * @param _id
	 */
	public synchronized void updateSystemMessage(String _id){
		SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("state", "1");
			// Marks one notice read by its local _id.
			db.update("msg_class", values, "_id=?", new String[]{_id});
		db.close();
	}	
	/**
	 * 根据logoid更新消息已读未读状态
	 * @param logID
	 */
	public synchronized void updateSystemMessageByID(String logID){
		SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("state", "1");
			// Matches logoid, so every notice with that log id is marked read.
			db.update("msg_class", values, "logoid=?", new String[]{logID});
		db.close();
	}	
	
	/**
	 * 取系统未读消息个数
	 * @return
	 */
	public synchronized int getSystemUnreadMessageCount(String userID){
		String sql = "";
		if(TextUtils.isEmpty(userID)){
			// Uses the same user filter as getSystemMessage and counts only state '0'.
			sql = "select count(*) as msgcount from msg_class where userid=? and state='0'";
		}else {
			sql = "select count(*) as msgcount from msg_class where (userid='' or userid=?) and state='0'";
		}
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[]{userID});
		int count =0;
		if(cursor.getCount()>0){
			while(cursor.moveToNext()){
				count =cursor.getInt(cursor.getColumnIndex("msgcount"));
			}
		}
		return count;
	}
	/**
	 * 插入一条订单记录
	 * @param userid
	 * @param ordernum
	 * @param topID
	 * @param payType
	 */
	public synchronized void insertOrderInfo(String userid,String ordernum,String topID,String payType){
		SQLiteDatabase db =helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("userid", userid);
		values.put("ordernum", ordernum);
		values.put("topid", topID);
		values.put("paytype", payType);
		// An order row stays until deleteOrderInfo removes it by topid.
		db.insert("t_order", null, values);
		db.close();
	}
	/**
	 * 删除一条订单记录
	 * @param topID
	 */
	public synchronized void deleteOrderInfo(String topID){
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deletes every order row with this topid.
		db.delete("t_order", "topid=?", new String[]{topID});
		db.close();
	}
	/**
	 * 查询所有未验证的订单信息
	 * @return
	 */
	public synchronized List<TopPublishOrderModel> getUnCheckOrderList(){
		SQLiteDatabase db = helper.getReadableDatabase();
		// Returns all stored orders for every user, in table order.
		Cursor cursor = db.query("t_order", null, null, null, null, null, null);
		List<TopPublishOrderModel> list = new ArrayList<TopPublishOrderModel>();
		if(cursor.getCount()>0){
			while(cursor.moveToNext()){
				TopPublishOrderModel model = new TopPublishOrderModel();
				model.setOrderNum(cursor.getString(cursor.getColumnIndex("ordernum")));
				model.setPayType(cursor.getString(cursor.getColumnIndex("paytype")));
				model.setUserID(cursor.getString(cursor.getColumnIndex("userid")));
				model.setTopID(cursor.getString(cursor.getColumnIndex("topid")));
				list.add(model);
			}
		}
		return list;
	}
	/**
	 * 删除某一个用户的所有系统消息
	 * @param userid
	 */
	public void deletePersonMsg(String userid){
	    SQLiteDatabase db=helper.getWritableDatabase();
	    // 与 getSystemMessage 列出的相同：这个用户的和所有人的（userid 为空）系统消息
	    db.delete("msg_class", "userid='' or userid=?", new String[]{userid});
	    db.close();
	}
	
	/**
	 * 注释:消息表
	 * 
	 * @1 messageid 消息ID
	 * @2 messagecontent 消息内容
	 * @3 messagedeliverystate 消息到达状态
	 * @4messagemediastate 语音是否听过
	 * @5 messagemediatype 消息多媒体类型
	 * @6 messageremark 留给语音用的播放时长
	 * @7 messagestate 是否已读
	 * @8 messagetime 消息时间
	 * @9 messagetype 消息类型接收或者发送
	 * @10 receiverid接收者ID
	 * @11 senderid 发送者ID
	 * 
	 */
	public static final class MSG{
		
		/**
		 * Column names for the chat message table. Rows are also addressed by SQLite's _id, which
		 * has no constant here.
		 */
		public static final String TABLE_NAME="msg";
		public static final String MESSAGE_ID ="messageid";
		public static final String MESSAGE_CONTENT ="messagecontent";
		
		public static final String MESSAGE_DELIVERYS_TATE ="messagedeliverystate";
		public static final String MESSAGE_MEDIA_STATE="messagemediastate";
		public static final String MESSAGE_MEDIA_TYOE ="messagemediatype";
		
		public static final String MESSAGE_REMARK ="messageremark";
		public static final String MESSAGE_STATE ="messagestate";
		public static final String MESSAGE_TIME="messagetime";
		public static final String MESSAGE_TYPE ="messagetype";
		public static final String RECEIVER_ID="receiverid";
		public static final String SENDER_ID ="senderid";
		
	}
	public static class MsgUser{
		/**
		 * Holds one row per chat partner, kept current by the update-or-insert in insert and
		 * saveUserRelationList.
		 */
		public static  final String TABLE_NAME="t_user";
		public static final String User_ID = "userid";
		public static final String User_Name = "username";
		public static final String User_Photo_Path = "userphotopath";
	}
}
