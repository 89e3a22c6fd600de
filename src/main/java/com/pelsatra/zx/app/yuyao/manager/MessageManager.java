/*
 * Keeps a local SQLite store of chat messages, chat partner profiles, pushed system notices and
 * pending payment orders, all reached through one shared manager. getInstance must run first: it
 * builds the DBHelper that every method, including the static ones, takes its database from. Each
 * method opens a database from that helper and closes it before returning, and most are
 * synchronized on the manager. Chat rows go in "msg", filtered by senderid as the owning user and
 * receiverid as the partner, with one "t_user" profile row per partner that is upserted whenever a
 * message is stored. Writes that change what a conversation list shows send the
 * ACTION_MESSAGE_STATE_CHANGE broadcast.
 */
package com.pelsatra.zx.app.yuyao.manager;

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

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.Config;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.db.DBHelper;
import com.pelsatra.zx.app.yuyao.im.ChatActivity;
import com.pelsatra.zx.app.yuyao.imp.MessageListInfo;
import com.pelsatra.zx.app.yuyao.model.MessageListModel;
import com.pelsatra.zx.app.yuyao.model.MessageModel;
import com.pelsatra.zx.app.yuyao.model.MsgModel;
import com.pelsatra.zx.app.yuyao.model.PersonalInfoListModel;
import com.pelsatra.zx.app.yuyao.model.PushInfoModel;
import com.pelsatra.zx.app.yuyao.model.PushModel;
import com.pelsatra.zx.app.yuyao.model.TopPublishOrderModel;
import com.pelsatra.zx.app.yuyao.model.UserRelationModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageManager {
	/**
	 * 是否是用户自己的消息
	 */
	public static final String MESSAGE_FROM_USER = "0";
	/**
	 * 是否是对方的消息
	 */
	public static final String MESSAGE_FROM_FRIEND = "1";
	
	/***
	 * 消息未读
	 */
	public static final String MESSAGE_READ_NO = "0";
	
	/***
	 * 消息已读
	 */
	public static final String MESSAGE_READ_YES = "1";
	
	/**
	 * 消息是纯文字
	 */
	public static final String MEDIA_TYPE_TEXT = "0";
	/**
	 * 消息是图片
	 */
	public static final String MEDIA_TYPE_IMAGE = "1";
	
	/**
	 * 消息是语音
	 */
	public static final String MEDIA_TYPE_VOICE = "2";
	
	/**
	 * 消息正在发送中，还没收到服务器反馈
	 */
	public static final String MESSAGE_SEND_ING = "1";
	
	/**
	 * 消息成功到达服务器
	 */
	public static final String MESSAGE_SEND_SUCCESS = "2";
	/**
	 * 消息发送过程失败
	 */
	public static final String MESSAGE_SEND_FAILED = "3";
	
	
	/**
	 * Single shared instance, assigned only in getInstance at the same moment as helper; it stays
	 * null until getInstance has run.
	 */
	public static MessageManager manager;
	
	/**
	 * A non-null helper marks the manager as initialised; initDBOffficialInfo and sendBroadCast
	 * read it directly, so they need getInstance to have been called first.
	 */
	private static DBHelper helper;
	
	/**
	 * Schema version handed to DBHelper, which decides from it whether the database must be
	 * created or upgraded.
	 */
	private static final int VERSION = 4;
	
	/**
	 * Private so the only way to get a manager is getInstance.
	 */
	private MessageManager(){};
	
	/**
	 * 获得消息数据库操作的实例
	 * @param context 上下文环境
	 * @return 数据库管理器
	 */
	public synchronized static MessageManager getInstance(Context context){
		// Only the first call builds the helper, so later calls ignore their context and return
		// the same manager.
		if (helper == null) {
			helper = new DBHelper(context, VERSION);
			manager = new MessageManager();
		}
		return manager;
	}
	
	/**
	 * 插入消息
	 * 
	 * @param msgModel
	 *            消息实体
	 * @return 插入的行ID，-1 表示插入失败
	 */
	public synchronized long insert(MessageModel msgModel) {
		// Stores the message row first, then creates or refreshes the partner's profile so the
		// conversation list can join on it.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues msgValues = new ContentValues();
		msgValues.put(MSG.MESSAGE_ID, msgModel.getMsgServerID());
		msgValues.put(MSG.MESSAGE_CONTENT, msgModel.getMessageContent());
		msgValues.put(MSG.MESSAGE_DELIVERYS_TATE,
				msgModel.getMessageSendState());
		// The boolean listened flag is kept as the text "1" or "0"; getMessageListByUser reads any
		// non-empty value other than "0" back as true.
		msgValues.put(MSG.MESSAGE_MEDIA_STATE, msgModel.isListene() ? "1"
				: "0");
		msgValues.put(MSG.MESSAGE_MEDIA_TYOE, msgModel.getMessageMediaType());
		msgValues.put(MSG.MESSAGE_REMARK, msgModel.getRemark());
		msgValues.put(MSG.MESSAGE_STATE, msgModel.getReadState());
		msgValues.put(MSG.MESSAGE_TIME, msgModel.getMessageTime());
		msgValues.put(MSG.MESSAGE_TYPE, msgModel.getMessageFrom());
		msgValues.put(MSG.RECEIVER_ID, msgModel.getReceiverID());
		msgValues.put(MSG.SENDER_ID, msgModel.getUserID());

		ContentValues userValues = new ContentValues();
		userValues.put(MsgUser.User_ID, msgModel.getReceiverID());
		userValues.put(MsgUser.User_Name, msgModel.getReceiverName());
		userValues.put(MsgUser.User_Photo_Path, msgModel.getReceiverImage());

		// The returned row id is also the local message ID that updateMessage and the other
		// "_id=?" updates expect later; it is -1 if the insert fails.
		long contentID = db.insert(MSG.TABLE_NAME, null, msgValues);
		Log.i("chen", "插入的消息是===" + contentID);
		// Looks up the partner by receiver ID to choose between update and insert, so the newest
		// name and photo overwrite older ones and each partner keeps one profile row.
		Cursor cursor = db.query(MsgUser.TABLE_NAME, null, MsgUser.User_ID
				+ "=?", new String[] { msgModel.getReceiverID() }, null, null,
				null);
		if (cursor.getCount() > 0) {
			db.update(MsgUser.TABLE_NAME, userValues, MsgUser.User_ID + "=?",
					new String[] { msgModel.getReceiverID() });
		} else {
			db.insert(MsgUser.TABLE_NAME, null, userValues);
		}
		cursor.close();

		db.close();
		// Broadcast only after the database is closed, so listeners that query on receipt see the
		// new row.
		sendBroadCast();
		return contentID;
	}

	/**
	 * 更新消息状态
	 * 
	 * @param msgModel
	 *            更新的消息对象
	 */
	public synchronized void updateMessage(MsgModel msgModel, String msgID) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Counts as delivered only when a response model with a non-empty letter ID came back; a
		// null model or empty ID marks the row failed ("3").
		if (msgModel != null && !TextUtils.isEmpty(msgModel.getLetter_id())) {
			// 更新消息的状态
			ContentValues values = new ContentValues();
			values.put(MSG.MESSAGE_DELIVERYS_TATE, MESSAGE_SEND_SUCCESS);
			// msgID is the local _id returned by insert, not the server's message ID.
			db.update(MSG.TABLE_NAME, values, "_id=?",
					new String[] { msgID });
		} else {
			// 消息发送请求出错
			ContentValues values = new ContentValues();
			values.put(MSG.MESSAGE_DELIVERYS_TATE, MESSAGE_SEND_FAILED);
			db.update(MSG.TABLE_NAME, values, "_id=?",
					new String[] { msgID });
		}
		db.close();
	}

	/**
	 * 更新服务器传回的消息ID
	 * 
	 * @param msgClientID
	 *            消息的客户端ID
	 * @param msgServerID
	 *            消息的服务器端ID
	 */
	public synchronized void updateMessageServerID(String msgClientID,
			String msgServerID) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(MSG.MESSAGE_ID, msgServerID);
		// Matches on the local _id and writes the server's ID into messageid, the column that
		// updateMessageReadState and getMessageMaxLetterID later use.
		db.update(MSG.TABLE_NAME, values, "_id=?",
				new String[] { msgClientID });
		db.close();
	}
	
	/**
	 * 更新消息的已读未读状态
	 * 
	 * @param msgID
	 *            消息服务器ID
	 * @param readState
	 *            消息已读未读状态
	 */
	public synchronized void updateMessageReadState(String msgID, String readState) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(MSG.MESSAGE_STATE, readState);

		// Matches on the server-side messageid, so every row carrying that ID changes; rows still
		// waiting for a server ID are not reached this way.
		db.update(MSG.TABLE_NAME, values, MSG.MESSAGE_ID + "=?",
				new String[] { msgID });
		db.close();
		sendBroadCast();
	}
	
	/***
	 * 获得消息列表
	 * 
	 * @param userID
	 *            用户ID
	 * @return 消息列表
	 */
	public synchronized ArrayList<MessageListInfo> getMessageList(
			String userID) {
		SQLiteDatabase db = helper.getReadableDatabase();
		ArrayList<MessageListInfo> list = new ArrayList<MessageListInfo>();
		// 先获得消息列表
		String messageSql = "select msg.messagetime,msg.messagecontent,t_user.username,t_user.userphotopath,msg.messagemediatype,t_user.userid from msg,t_user where msg.senderid=? and msg.receiverid=t_user.userid group by msg.receiverid,msg.senderid order by messagetime desc";
		Cursor messageCursor = db.rawQuery(messageSql, new String[] { userID });
		if (messageCursor.getCount() > 0) {
			while (messageCursor.moveToNext()) {
				String userid = messageCursor.getString(messageCursor
						.getColumnIndex(MsgUser.User_ID));
				// Leaves out a conversation whose partner ID equals the user's own ID.
				if  (!userID.equals(userid)){
					MessageListModel model = new MessageListModel();
					model.setContent(messageCursor.getString(messageCursor
							.getColumnIndex(MSG.MESSAGE_CONTENT)));
					model.setMsgTime(messageCursor.getString(messageCursor
							.getColumnIndex(MSG.MESSAGE_TIME)));
					model.setMsgType(messageCursor.getInt(messageCursor
							.getColumnIndex(MSG.MESSAGE_MEDIA_TYOE)));
					model.setUserName(messageCursor.getString(messageCursor
							.getColumnIndex(MsgUser.User_Name)));
					model.setUserPhoto(messageCursor.getString(messageCursor
							.getColumnIndex(MsgUser.User_Photo_Path)));
					model.setUserID(userid);
					list.add(model);
				}
			}
		}
		messageCursor.close();
		db.close();
		// Unread counts are fetched after the list cursor and database are closed, because
		// getUnreadCount opens and closes its own database; it runs one count query per
		// conversation.
		for (int i = 0; i < list.size(); i++) {
			int unreadCount = getUnreadCount(userID, list.get(i).getUserID());
			list.get(i).setUnreadCount(unreadCount);
		}
		return list;
	}
	
	/**
	 * 获得消息列表右侧的未读消息数
	 * 
	 * @param userid
	 *            自己的用户ID
	 * @param receiverID
	 *            聊天好友的ID
	 * @return 如果传入的参数正确，则返回对应的未读消息数
	 */
	private synchronized int getUnreadCount(String userid, String receiverID) {
		SQLiteDatabase db = helper.getReadableDatabase();
		int count = 0;
		// messagestate 0 means unread; the count query yields exactly one row, so the loop reads
		// that single value.
		String sql = "select count(*) as count from msg where msg.senderid=? and msg.receiverid=? and msg.messagestate=0";
		Cursor cursor = db.rawQuery(sql, new String[] { userid, receiverID });
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("count"));
			}
		}
		cursor.close();
		db.close();
		return count;
	}

	/**
	 * 获取某个人的消息列表 (获取聊天记录
	 * 
	 * @param userID
	 *            用户ID
	 * @param friendID
	 *            聊天好友的ID
	 * @param startmsgidstr
	 *            开始的消息位置
	 * @return 消息列表
	 */
	public synchronized List<MessageModel> getMessageListByUser(String userID,
			String friendID, String startmsgidstr) {
		List<MessageModel> list = new ArrayList<MessageModel>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Marks every message in this conversation as read before loading it, so opening a chat
		// clears its unread count in getMessageList and getUnReadCount.
		String sql = "update msg set messagestate=1 where msg.senderid=? and msg.receiverid=?";
		db.execSQL(sql, new String[] { userID, friendID });
		// Pages backwards by local _id: only rows with _id below startmsgidstr, newest first, at
		// most 40. For example, passing "100" returns rows 99 downwards; passing the smallest _id
		// of that page fetches the next older 40.
		String selectSql = "select msg.*,t_user.userid,t_user.username,t_user.userphotopath from msg,t_user where msg.senderid=? and msg.receiverid=? and msg._id<? and msg.receiverid=t_user.userid order by msg._id desc limit 0,?";
		Cursor cursor = db.rawQuery(
				selectSql,
				new String[] { userID, friendID, startmsgidstr,
						"40" });
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				MessageModel model = new MessageModel();

				String listenestate = cursor.getString(cursor
						.getColumnIndex(MSG.MESSAGE_MEDIA_STATE));
				// Empty or "0" means the voice message has not been played; any other stored value
				// counts as played.
				if (!TextUtils.isEmpty(listenestate) && !"0".equals(listenestate)) {
					model.setListene(true);
				} else {
					model.setListene(false);
				}

				model.setMessageContent(cursor.getString(cursor
						.getColumnIndex(MSG.MESSAGE_CONTENT)));
				model.setMessageFrom(cursor.getString(cursor
						.getColumnIndex(MSG.MESSAGE_TYPE)));
				model.setMessageMediaType(cursor.getString(cursor
						.getColumnIndex(MSG.MESSAGE_MEDIA_TYOE)));
				model.setMessageSendState(cursor.getString(cursor
						.getColumnIndex(MSG.MESSAGE_DELIVERYS_TATE)));
				model.setMessageTime(cursor.getString(cursor
						.getColumnIndex(MSG.MESSAGE_TIME)));
				model.setMsgID(cursor.getString(cursor
						.getColumnIndex("_id")));
				model.setMsgServerID(cursor.getString(cursor
						.getColumnIndex(MSG.MESSAGE_ID)));
				model.setReadState(cursor.getString(cursor
						.getColumnIndex(MSG.MESSAGE_STATE)));
				model.setReceiverID(cursor.getString(cursor
						.getColumnIndex(MSG.RECEIVER_ID)));
				model.setReceiverImage(cursor.getString(cursor
						.getColumnIndex(MsgUser.User_Photo_Path)));
				model.setReceiverName(cursor.getString(cursor
						.getColumnIndex(MsgUser.User_Name)));
				model.setRemark(cursor.getString(cursor
						.getColumnIndex(MSG.MESSAGE_REMARK)));
				// The join supplies only the partner's photo, so the owner's head image is left
				// empty here.
				model.setUserHeadImage("");
				model.setUserID(cursor
						.getString(cursor.getColumnIndex(MSG.SENDER_ID)));

				Log.i("down", "获取数据库的消息列表的id====="+model.getMsgID());
				list.add(model);
			}
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * 更新消息的最新ID和状态
	 * 
	 * @param msgLocalID
	 *            客户端ID
	 * @param msgServerID
	 *            服务器端ID
	 */
	public synchronized void updateMessageServerIDAndState(String msgLocalID,
			String msgServerID) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Does in one update what updateMessageServerID and a successful updateMessage do in two,
		// matching the row by local _id.
		values.put(MSG.MESSAGE_DELIVERYS_TATE, MESSAGE_SEND_SUCCESS);
		values.put(MSG.MESSAGE_ID, msgServerID);
		db.update(MSG.TABLE_NAME, values, "_id=?",
				new String[] { msgLocalID });
		db.close();
	}
	
	/**
	 * 初始化官方消息
	 * 
	 * @param context
	 *            上下文环境
	 */
	public static void initDBOffficialInfo(Context context) {
		String userid = UserInfoUtils.getUserParam(context,
				"user_id");
		// A user ID of "0" is treated as not logged in, and nothing is written.
		if (!"0".equals(userid)) {
			SQLiteDatabase db = helper.getWritableDatabase();
			// 先查询是有有这个官方账号，如果没有，则添加
			Cursor officalCursor = db.query(
					MSG.TABLE_NAME,
					null,
					MSG.RECEIVER_ID + "=0 and " + MSG.MESSAGE_ID
							+ "=-1 and " + MSG.SENDER_ID + "=?",
					new String[] { userid }, null, null, null);
			if (officalCursor.getCount() > 0) {
				// 如果有这条官方消息，则不执行插入操作
				officalCursor.close();
			} else {
				// 如果没有官方消息，则插入到数据库
				ContentValues msgValues = new ContentValues();
				msgValues.put(MSG.MESSAGE_ID, -1);
				msgValues.put(MSG.RECEIVER_ID, 0);
				// The user ID is stored as an integer here; a non-numeric ID makes Integer.valueOf
				// throw NumberFormatException.
				msgValues.put(MSG.SENDER_ID, Integer.valueOf(userid));
				msgValues.put(
						MSG.MESSAGE_CONTENT,
						Config.getOfficialMsg(context));
				msgValues.put(MSG.MESSAGE_TYPE, MESSAGE_FROM_FRIEND);
				msgValues.put(MSG.MESSAGE_MEDIA_TYOE, MEDIA_TYPE_TEXT);
				msgValues.put(MSG.MESSAGE_STATE, MESSAGE_READ_NO);
				// Stored as already listened so the text welcome is never treated as an unplayed
				// voice message.
				msgValues.put(MSG.MESSAGE_MEDIA_STATE, "1");
				msgValues.put(MSG.MESSAGE_DELIVERYS_TATE,
						MESSAGE_SEND_SUCCESS);
				msgValues.put(MSG.MESSAGE_TIME, FormatUtils.getNowFormatDateString("yyyy-MM-dd HH:mm:ss"));
				msgValues.put(MSG.MESSAGE_REMARK, "");
				db.insert(MSG.TABLE_NAME, null, msgValues);
				// 再查询用户表，看是否有官方账号
				Cursor userCusrsor = db.query(MsgUser.TABLE_NAME, null,
						MsgUser.User_ID + "=0", null, null, null, null);
				if (userCusrsor.getCount() > 0) {
					// 如果有官方账号
					userCusrsor.close();
				} else {
					// 没有官方账号
					ContentValues userValues = new ContentValues();
					userValues.put(MsgUser.User_ID, "0");
					userValues
							.put(MsgUser.User_Name,
									context.getString(Config.getAppName()
											)
											+ context
													.getString(R.string.app_team));
					userValues.put(MsgUser.User_Photo_Path, "app_image");
					db.insert(MsgUser.TABLE_NAME, null, userValues);

					// 发送广播
					sendMessageChangeBroad(context);
				}

				// 设置通知
				NotificationManager manager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// A notification is posted every time the welcome message is inserted, even when
				// the official profile already existed.
				Notification notification = new Notification(
						Config.getLogoID(),
						Config.getOfficialMsg(context),
						System.currentTimeMillis());
				notification.defaults = Notification.DEFAULT_VIBRATE
						| Notification.DEFAULT_SOUND;
				notification.flags = Notification.FLAG_AUTO_CANCEL;

				Intent i = new Intent(context, ChatActivity.class);
				// The extras open ChatActivity on the official account's conversation, matching
				// the profile row created above.
				i.putExtra("id", "0");
				i.putExtra("name",
						context.getString(Config.getAppName()));
				i.putExtra("head", "app_image");
				// 创建PendingIntent对象,用于激活activity（相当于点击通知栏）
				PendingIntent pi = PendingIntent.getActivity(context, 0, i,
						PendingIntent.FLAG_UPDATE_CURRENT);

				notification.setLatestEventInfo(
						context,
						context.getString(Config.getAppName())
								+ context.getString(R.string.app_team),
						Config.getOfficialMsg(context), pi);
				// Uses notification id 0, so a newer welcome notification replaces an older one
				// still showing.
				manager.notify(0, notification);
			}
			db.close();
		}
	}
	
	/**
	 * 删除聊天记录
	 * 
	 * @param userID
	 *            用户ID
	 * @param receiverID
	 *            接受者ID
	 */
	public synchronized void deleteMsg(String userID, String receiverID) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes the whole conversation with this partner; the partner's t_user row stays.
		db.delete(MSG.TABLE_NAME, MSG.SENDER_ID + "=? and "
				+ MSG.RECEIVER_ID + "=?", new String[] { userID, receiverID });
		db.close();
	}
	/**
	 * 
	 * 获得未读消息数[这里直接返回未读消息条数]
	 * 
	 * @param userid
	 *            登陆的用户ID
	 * @return 未读消息数
	 */
	public synchronized int getUnReadCount(String userid) {
		SQLiteDatabase db = helper.getReadableDatabase();

		// 获得历史消息未读数
		String getUnReadCountSql = "select count(*) as count from msg where senderid=? and messagestate=0";
		Cursor unReadCursor = db.rawQuery(getUnReadCountSql,
				new String[] { userid });
		int unReadCount = 0;
		if (unReadCursor.getCount() > 0) {
			while (unReadCursor.moveToNext()) {
				unReadCount = unReadCursor.getInt(unReadCursor
						.getColumnIndex("count"));
			}
		}

		db.close();

		return unReadCount;
	}
	
	/**
	 * 发送消息改变的广播
	 */
	private void sendBroadCast() {
		// Uses the context held by the helper; does nothing if the manager was never created or
		// that context is null.
		if (helper != null && helper.getContext() != null)
			sendMessageChangeBroad(helper.getContext());
	}
	/**
	 * Static so initDBOffficialInfo can broadcast without an instance.
	 */
	public static void sendMessageChangeBroad(Context context) {
		Intent i = new Intent(ConstantParam.ACTION_MESSAGE_STATE_CHANGE);
		context.sendBroadcast(i);
	}
	
	/**
	 * 根据消息获得本地消息的最新ID
	 * 
	 * @param userid
	 *            用户ID
	 * @return 消息的最新ID
	 */
	public synchronized String getMessageMaxLetterID(String userid) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Takes the largest server message ID stored for this user, used as the starting point
		// when fetching newer messages.
		String sql = "select max(messageid) as maxid from msg where senderid=?";
		String letterid = "0";
		Cursor cursor = db.rawQuery(sql, new String[] { userid });
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				letterid = cursor.getString(cursor.getColumnIndex("maxid"));
			}
		}
		// max() yields NULL when the user has no rows, which reads back as null and becomes "0".
		if (TextUtils.isEmpty(letterid)) {
			letterid = "0";
		} else {
			// Non-positive results become "0": if only the welcome row (messageid -1) exists, the
			// answer is "0"; with IDs 57 and -1 it is "57". A non-numeric value makes
			// Integer.valueOf throw.
			int id = Integer.valueOf(letterid);
			if (id <= 0) {
				letterid = "0";
			}
		}
		return letterid;
	}
	/**
	 * 保存新消息到数据库
	 * 
	 * @param list
	 *            保存的信息列表
	 * @param userIDStr
	 *            登录用户ID
	 */
	public synchronized void saveUserRelationList(List<UserRelationModel> list,
			String userIDStr) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Every fetched message is stored as received ("1"), already read, delivered and listened,
		// with the partner in receiverid and the logged-in user in senderid, the same layout the
		// queries above filter on.
		for (UserRelationModel urModel : list) {
			ContentValues msgValues = new ContentValues();
			msgValues.put(MSG.MESSAGE_ID, urModel.getLetter_id());
			msgValues.put(MSG.MESSAGE_CONTENT, urModel.getContent());
			msgValues.put(MSG.MESSAGE_DELIVERYS_TATE, MESSAGE_SEND_SUCCESS);
			msgValues.put(MSG.MESSAGE_MEDIA_STATE, "1");
			msgValues.put(MSG.MESSAGE_MEDIA_TYOE, urModel.getMsgType() + "");
			// Only voice messages get a remark: the duration parsed from the content by
			// getVoiceTime.
			if ((urModel.getMsgType() + "").equals(MEDIA_TYPE_VOICE)) {
				msgValues.put(MSG.MESSAGE_REMARK,
						getVoiceTime(urModel.getContent()));
			} else {
				msgValues.put(MSG.MESSAGE_REMARK, "");
			}
			msgValues.put(MSG.MESSAGE_STATE, MESSAGE_READ_YES);
			// Converts times such as 2-digit-less "yyyy-M-d" into the zero-padded form written
			// elsewhere, so sorting the messagetime strings follows the actual time order.
			msgValues
					.put(MSG.MESSAGE_TIME, FormatUtils.getFormatDateString(
							"yyyy-M-d HH:mm:ss", "yyyy-MM-dd HH:mm:ss",
							urModel.getCreate_time()));
			msgValues.put(MSG.MESSAGE_TYPE, MESSAGE_FROM_FRIEND);
			msgValues.put(MSG.RECEIVER_ID, urModel.getUserID());
			msgValues.put(MSG.SENDER_ID, userIDStr);

			ContentValues userValues = new ContentValues();
			userValues.put(MsgUser.User_ID, urModel.getUserID());
			userValues.put(MsgUser.User_Name, urModel.getUserName());
			userValues.put(MsgUser.User_Photo_Path, urModel.getUserPhoto());

			// Same message insert and profile upsert as insert(), repeated for each item inside
			// one open database.
			long contentID = db.insert(MSG.TABLE_NAME, null, msgValues);
			Log.i("chen", "插入的消息是===" + contentID);
			Cursor cursor = db.query(MsgUser.TABLE_NAME, null, MsgUser.User_ID
					+ "=?", new String[] { urModel.getUserID() }, null, null,
					null);
			if (cursor.getCount() > 0) {
				db.update(MsgUser.TABLE_NAME, userValues, MsgUser.User_ID
						+ "=?", new String[] { urModel.getUserID() });
			} else {
				db.insert(MsgUser.TABLE_NAME, null, userValues);
			}
			cursor.close();
		}

		db.close();
		// One broadcast for the whole batch, after the database is closed.
		sendBroadCast();
	}
	/**
	 * 改变语音播放的状态
	 * @param msgID  消息的本地ID
	 */
	public synchronized void updateVoiceListeneState(final String msgID) {
		// The write runs on its own thread and locks on this manager, so it waits for the
		// synchronized methods that hold the manager lock.
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (MessageManager.this) {
					SQLiteDatabase db = helper.getWritableDatabase();
					ContentValues values = new ContentValues();
					// Marks the voice message as played by its local _id, so getMessageListByUser
					// reports it as listened.
					values.put(MSG.MESSAGE_MEDIA_STATE, "1");
					db.update(MSG.TABLE_NAME, values, "_id=?",
							new String[] { msgID });
					db.close();
				}
			}
		}).start();
	}
	/**
	 * 从语音文件名中取出时长，格式不符时返回"0"
	 */
	private String getVoiceTime(String voiceName) {
		if (!TextUtils.isEmpty(voiceName)) {
			// Expects content shaped like "<seconds>.<ext>_<rest>": for "12.amr_x", splitting on
			// "_" gives ["12.amr", "x"], then splitting "12.amr" on "." gives ["12", "amr"], so
			// the result is "12".
			String[] split = voiceName.split("_");
			if (split.length == 2) {
				split = split[0].split("\\.");
				if (split.length == 2) {
					return split[0];
				}
			}
		}
		// Null, empty or any other shape, such as "a_b_c" or "12_x", gives "0".
		return "0";
	}
	/***
	 * 系统消息提醒入库
	 * 
	 * @param pushModel
	 *            推送模型
	 * @param userID
	 *            用户账号ID
	 */
	public synchronized long insertSystemMessage(PushModel pushModel,
			String userID) {
		// Stays 0 when the push has no info model; otherwise it becomes the new row id, or -1 if
		// the insert fails.
		long result = 0;
		PushInfoModel pushInfoModel = pushModel.getPushInfoModel();

		if (pushInfoModel != null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			// "id" keeps the push's own ID; the table's _id is the local key that
			// deleteSystemMessage and updateSystemMessage use.
			values.put("id", pushModel.getPushInfoModel().getId());
			values.put("title", pushModel.getTitle());
			values.put("logoid", pushInfoModel.getLogid());
			values.put("addtime",
					FormatUtils.getNowFormatDateString("yyyy-MM-dd HH:mm:ss"));
			values.put("type", pushInfoModel.getType());
			values.put("state", "0");
			// Only type "15" is stored for this user; every other type gets an empty userid and is
			// shown to any user.
			if (pushInfoModel.getType().equals("15")) {
				values.put("userid", userID);
			} else {
				values.put("userid", "");
			}
			result = db.insert("msg_class", null, values);
			db.close();
		}
		return result;
	}
	
	/***
	 * 删除推送消息数据
	 * 
	 * @param pushID
	 *            推送ID
	 */
	public synchronized void deleteSystemMessage(String pushID) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("msg_class", "_id=?",
				new String[] { pushID });
		db.close();
	}

	/***
	 * 获得系统消息列表
	 * 
	 * @param userID
	 *            用户ID
	 * @return 系统消息列表
	 */
	public synchronized List<PersonalInfoListModel> getSystemMessage(
			String userID) {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<PersonalInfoListModel> list = new ArrayList<PersonalInfoListModel>();
		String selectSql;
		// A logged-in user sees the shared notices (userid '') plus their own; with an empty ID,
		// only rows whose userid equals that empty value, which are the shared ones, match.
		if (TextUtils.isEmpty(userID)) {
			selectSql = "select * from msg_class where userid=? order by addtime desc";
		} else {
			selectSql = "select * from msg_class where userid='' or userid=? order by addtime desc";
		}
		Cursor cursor = db.rawQuery(selectSql,
				new String[] { userID });
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				PersonalInfoListModel model = new PersonalInfoListModel();
				model.setAddTime(cursor.getString(cursor
						.getColumnIndex("addtime")));
				model.setID(cursor.getString(cursor.getColumnIndex("id")));
				model.setLogoID(cursor.getString(cursor
						.getColumnIndex("logoid")));
				model.setMsgID(cursor.getString(cursor
						.getColumnIndex("_id")));
				model.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				model.setType(cursor.getString(cursor.getColumnIndex("type")));
				model.setState(cursor.getString(cursor
						.getColumnIndex("state")));
				
				Log.i("chenyuan", "消息=="+model.toString());
				list.add(model);
			}
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/***
	 * 修改已读未读状态
	 * 
	 * @param msgID
	 *            消息ID
	 */
	public synchronized void updateSystemMessage(String msgID) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Marks one notice read by its local _id.
		values.put("state", "1");
		db.update("msg_class", values, "_id=?",
				new String[] { msgID });
		db.close();
	}
	
	/**
	 * 修改某个消息为已读
	 * 
	 * @param id
	 *            消息的对应ID
	 */
	public synchronized void updateSystemMessageByID(String id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("state", "1");
		// Matches on logoid rather than _id, so every notice carrying that logo ID is marked read.
		db.update("msg_class", values, "logoid=?",
				new String[] { id });
		db.close();
	}
	
	/**
	 * 获得未读消息的条数
	 * 
	 * @param userID
	 *            登录的用户的ID
	 * @return 未读消息条数
	 */
	public synchronized int getSystemUnreadMessageCount(String userID) {
		String sql;
		// Applies the same user scoping as getSystemMessage and counts only state '0', the value
		// insertSystemMessage writes for a new notice.
		if (TextUtils.isEmpty(userID)) {
			sql = "select count(*) as msgcount from msg_class where userid=? and state='0'";
		}else{
			sql = "select count(*) as msgcount from msg_class where (userid='' or userid=?) and state='0'";
		}
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[]{userID});
		int unReadCount = 0;
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				unReadCount = cursor.getInt(cursor.getColumnIndex("msgcount"));
			}
		}
		return unReadCount;
	}
	
	/**
	 * 保存用户订单，查询订单时用
	 * 
	 * @param userid
	 *            用户ID
	 * @param order
	 *            订单号
	 * @param topid
	 *            对应的置顶ID，方便删除
	 * @param paytype
	 *            支付类型
	 */
	public synchronized void insertOrderInfo(String userid, String order,
			String topid, String paytype) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// topid is stored so deleteOrderInfo can remove the order by the promotion it belongs to.
		values.put("userid", userid);
		values.put("ordernum", order);
		values.put("topid", topid);
		values.put("paytype", paytype);
		db.insert("t_order", null, values);
		db.close();
	}

	/***
	 * 删除订单
	 * 
	 * @param topID
	 *            置顶ID
	 */
	public synchronized void deleteOrderInfo(String topID) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes every stored order with this promotion ID.
		db.delete("t_order", "topid=?", new String[] { topID });
		db.close();
	}

	/***
	 * 获取未校验的订单列表
	 * 
	 * @return 未校验的订单列表
	 */
	public synchronized List<TopPublishOrderModel> getUnCheckOrderList() {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Returns all stored orders for every user, since the query has no filter.
		Cursor cursor = db.query("t_order", null, null,
				null, null, null, null);
		List<TopPublishOrderModel> list = new ArrayList<TopPublishOrderModel>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				TopPublishOrderModel model = new TopPublishOrderModel();
				model.setOrderNum(cursor.getString(cursor
						.getColumnIndex("ordernum")));
				model.setPayType(cursor.getString(cursor
						.getColumnIndex("paytype")));
				model.setUserID(cursor.getString(cursor
						.getColumnIndex("userid")));
				model.setTopID(cursor.getString(cursor
						.getColumnIndex("topid")));
				list.add(model);
			}
		}
		return list;
	}

	public void deletePersonMsg(String id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deletes notices by userid; passing an empty string removes the shared notices that every
		// user sees.
		db.delete("msg_class", "userid=?", new String[] { id });
		db.close();
	}
	/**
	 * Column names of the msg table; the raw SQL in this class also spells out names such as
	 * senderid and messagestate, so renaming a constant also means updating those strings.
	 */
	public final static class MSG{
		/**
		 * 表名
		 */
		public static final String TABLE_NAME = "msg";
		/**
		 * 消息id
		 */
		public static final String MESSAGE_ID = "messageid";
		/**
		 * 消息内容
		 */
		public static final String MESSAGE_CONTENT = "messagecontent";

		/**
		 * 消息发送的状态
		 */
		public static final String MESSAGE_DELIVERYS_TATE = "messagedeliverystate";

		/**
		 * 消息播放的状态标志,主要针对没有播放过的语音， 0表示没有播放过，1表示已经播放过
		 */
		public static final String MESSAGE_MEDIA_STATE = "messagemediastate";
		/**
		 * 消息的类型（文字0、图片1和语音2）
		 */
		public static final String MESSAGE_MEDIA_TYOE = "messagemediatype";

		/**
		 * 语音的时长
		 */
		public static final String MESSAGE_REMARK = "messageremark";
		/**
		 * 消息状态是否已读（未读为0，已读为1）
		 */
		public static final String MESSAGE_STATE = "messagestate";
		/**
		 * 消息时间
		 */
		public static final String MESSAGE_TIME = "messagetime";
		/**
		 * 消息类型（发送的为0，接收的为1）
		 */
		public static final String MESSAGE_TYPE = "messagetype";
		/**
		 * 消息列表中接受者ID
		 */
		public static final String RECEIVER_ID = "receiverid";
		/**
		 * 消息列表中发送者ID
		 */
		public static final String SENDER_ID = "senderid";
	}
	/**
	 * Column names of t_user, holding one display name and photo per chat partner, keyed by the
	 * partner's ID; "0" is the official account.
	 */
	public static class MsgUser{
		/**
		 * 表名
		 */
		public static final String TABLE_NAME = "t_user";
		/**
		 * 消息接受者的ID
		 */
		public static final String User_ID = "userid";
		
		/**
		 * 获得的名字
		 */
		public static final String User_Name = "username";
		
		/**
		 * 用户头像
		 */
		public static final String User_Photo_Path = "userphotopath";
	}

}
