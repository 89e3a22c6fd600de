/*
 * Opens private chats from a user's profile and checks each way a message travels. Text, emoticon,
 * photo and voice sent from the chat screen must land as letter rows on the server and in the
 * local history. Pushes built like the push broadcast must reach the open chat or, when another
 * screen is on top, a notification and an unread count. The app chooses between these by the top
 * activity that ActivityManager reports, so tests set it through topActivity. The local history
 * lists the newest message first, while the chat list's adapter shows the oldest first.
 */
package com.pelsatra.zx.app.xining.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.RadioButton;

import com.albetia.utils.ui.BaseImageActivityTest;
import com.pelsatra.zx.app.xining.FriendInfoTabActivity;
import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.MainTabActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.im.ChatActivity;
import com.pelsatra.zx.app.xining.im.FriendMainTabActivity;
import com.pelsatra.zx.app.xining.manager.MessageManager;
import com.pelsatra.zx.app.xining.model.MessageModel;
import com.pelsatra.zx.app.xining.service.MessageService;
import com.pelsatra.zx.app.xining.utils.EmotionUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.view.RecordButton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Private chat: send from the chat screen, receive by the Getui broadcast, history in the Friends tab. */
public class ChatTest extends FriendAppTest {

	/** What a device gives: the chat screen binds the app's own MessageService. */
	@Before
	public void bindMessageService() {
		// A real MessageService is created and its binder registered for that component, so the
		// binding the chat screen makes reaches this service under Robolectric.
		MessageService service = Robolectric.buildService(MessageService.class).create().get();
		ComponentName name = new ComponentName(context, MessageService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(name,
				service.onBind(new Intent(context, MessageService.class)));
	}

	/** The running task as the system reports it: the activity on top. */
	private void topActivity(Class<?> activity) {
		// The shadow ActivityManager then reports a single running task with this activity on top.
		// This decides whether a push is shown in the open chat or notified.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(context, activity);
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/** Getui's pass-through broadcast of a chat push of type (100 text, 101 image, 102 voice). */
	private void push(String type, String letterID, String from, String name, String content) throws Exception {
		// The chat message is the only element of the custom_content array, wrapped with a title
		// and content; the whole JSON goes out UTF-8 encoded as the broadcast's payload extra.
		JSONObject message = new JSONObject().put("type", type).put("id", letterID).put("userid", from)
				.put("username", name).put("userphoto", "").put("content", content);
		JSONObject data = new JSONObject().put("title", name).put("content", content)
				.put("custom_content", new JSONArray().put(message));
		Intent intent = new Intent("com.igexin.sdk.action.com.pelsatra.zx.app.xining");
		intent.putExtra("action", 10001);
		intent.putExtra("payload", data.toString().getBytes("UTF-8"));
		context.sendBroadcast(intent);
		// settle lets the receiver, and whatever it posts, run before the caller checks the
		// outcome.
		settle();
	}

	private ChatActivity chatFromProfile(String other) throws Exception {
		Intent intent = new Intent(context, FriendInfoTabActivity.class).putExtra("id", other);
		FriendInfoTabActivity page = Robolectric.buildActivity(FriendInfoTabActivity.class, intent).setup().get();
		// The signature text appears once the profile's data has loaded; the chat entry is tapped
		// only after that.
		waitFor("the profile", () -> text(page, R.id.tv_user_top_signature).length() > 0);
		click(page, R.id.ll_chat);
		ChatActivity chat = next(ChatActivity.class);
		// Marks the chat as the top activity so later pushes from this user go into it instead of
		// a notification.
		topActivity(ChatActivity.class);
		ListView list = (ListView) chat.findViewById(R.id.lv_msg);
		waitFor("the history", () -> list.getAdapter() != null);
		return chat;
	}

	private List<MessageModel> history(String me, String other) {
		// Returns the stored messages between the two users, newest first as these tests read
		// them, with Integer.MAX_VALUE passed as text for the last argument.
		return MessageManager.getInstance(context).getMessageListByUser(me, other, "" + Integer.MAX_VALUE);
	}

	@Test
	public void iSendATextAndReceiveAReplyWhichStayInTheChatList() throws Exception {
		String me = loggedIn();
		String other = newUser("nickname", "聊天的人");
		ChatActivity chat = chatFromProfile(other);
		assertEquals("聊天的人", text(chat, R.id.tv_base_top_title));
		ListView list = (ListView) chat.findViewById(R.id.lv_msg);

		type(chat, R.id.et_msg, "你好 hello");
		click(chat, R.id.tv_send_msg);
		frame(chat);
		// The server row appears asynchronously, hence the wait before reading it.
		waitFor("the letter", () -> rows("letter", "sender_user_id", me).size() == 1);
		Map<String, String> letter = rows("letter", "sender_user_id", me).get(0);
		assertEquals(other, letter.get("re_user_id"));
		// Type "0" is a text letter. The content is stored URL-encoded, so it is decoded before
		// comparing, and both the Chinese and the ASCII parts must survive.
		assertEquals("0", letter.get("type"));
		assertEquals("你好 hello", URLDecoder.decode(letter.get("content"), "UTF-8"));
		// The local copy turns to send state "2" once the server accepts it, and it then carries
		// the server's letter id.
		waitFor("the sent state", () -> "2".equals(history(me, other).get(0).getMessageSendState()));
		assertEquals(letter.get(server.store().idColumn("letter")), history(me, other).get(0).getMsgServerID());
		assertEquals("你好 hello", rowText(list, 0, R.id.tv_content));
		// A successful send clears the input box.
		assertEquals("", text(chat, R.id.et_msg));

		// the reply comes by Getui while the chat is on top
		push("100", "9001", other, "聊天的人", "收到了");
		// The pushed reply becomes the chat list's second row, after the sent text.
		waitFor("the reply", () -> data(list).getCount() == 2);
		assertEquals("收到了", rowText(list, 1, R.id.tv_content));
		frame(chat);
		screen(chat, "chat");

		// the Friends tab's chat part lists the talk; its row opens the history again
		TabActivity main = launch();
		FriendMainTabActivity friends = (FriendMainTabActivity) tab(main, 2);
		((RadioButton) friends.findViewById(R.id.rb_friend_top_chat)).setChecked(true);
		// settle lets the Friends tab switch to its chat list after the chat radio button is
		// checked.
		settle();
		ListView talks = (ListView) friends.findViewById(R.id.listview);
		// There is one row, because both messages belong to a single conversation with this user.
		waitFor("the chat list", () -> talks.getAdapter() != null && data(talks).getCount() == 1);
		assertEquals("聊天的人", rowText(talks, 0, R.id.tv_user_name));
		screen(main, "chat_list");
		tapRow(talks, 0);
		ChatActivity again = next(ChatActivity.class);
		ListView old = (ListView) again.findViewById(R.id.lv_msg);
		// Reopening from the list reloads the same two messages, oldest first.
		waitFor("the history", () -> old.getAdapter() != null && data(old).getCount() == 2);
		assertEquals("你好 hello", rowText(old, 0, R.id.tv_content));
		assertEquals("收到了", rowText(old, 1, R.id.tv_content));
		assertTrue(history(me, other).size() == 2);
	}

	/** The first grid of the chat's lower pager (emoticons or "more"), shown after the next frame. */
	private GridView pagerGrid(ChatActivity chat) throws Exception {
		frame(chat);
		ViewPager pager = (ViewPager) chat.findViewById(R.id.viewpager);
		return (GridView) pager.getChildAt(0);
	}

	// an emoticon and a photo
	@Test
	public void iSendAnEmoticonAndAPhoto() throws Exception {
		String me = loggedIn();
		String other = newUser("nickname", "看图的人");
		ChatActivity chat = chatFromProfile(other);
		ListView list = (ListView) chat.findViewById(R.id.lv_msg);

		click(chat, R.id.tv_emotion);
		GridView emotions = pagerGrid(chat);
		// Clicking the first emoticon writes its code into the input box; the code is the first
		// name in the first emotion string array.
		emotions.performItemClick(emotions.getAdapter().getView(0, null, emotions), 0, 0);
		String code = chat.getResources().getStringArray(EmotionUtils.emotionNames[0])[0];
		assertEquals(code, text(chat, R.id.et_msg));
		click(chat, R.id.tv_send_msg);
		frame(chat);
		waitFor("the emoticon letter", () -> rows("letter", "sender_user_id", me).size() == 1);
		assertEquals(code, URLDecoder.decode(rows("letter", "sender_user_id", me).get(0).get("content"), "UTF-8"));
		TextView shown = (TextView) data(list).getView(0, null, list).findViewById(R.id.tv_content);
		// The sent row shows the code as a single ImageSpan over its characters, not as plain
		// text.
		assertEquals(1, ((Spanned) shown.getText()).getSpans(0, code.length(), ImageSpan.class).length);

		// more › image › camera: the camera writes the picture where the chat asked (the media store registers it)
		Robolectric.buildContentProvider(BaseImageActivityTest.MediaProvider.class).create(MediaStore.AUTHORITY);
		click(chat, R.id.tv_text_more);
		GridView more = pagerGrid(chat);
		// The first "more" entry opens a dialog, from which the camera is chosen.
		more.performItemClick(more.getAdapter().getView(0, null, more), 0, 0);
		settle();
		clickWindow(R.id.tv_dialog_camera);
		ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 60 by 40 JPEG is written to the output path the chat asked for, then RESULT_OK is
		// returned to the chat.
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
		frame(chat);
		waitFor("the photo letter", () -> rows("letter", "sender_user_id", me).size() == 2);
		Map<String, String> photo = rows("letter", "sender_user_id", me).get(1);
		// Type "1" is a photo letter, with its file under UploadFiles/img/.
		assertEquals("1", photo.get("type"));
		assertTrue(photo.get("file").startsWith("UploadFiles/img/"));
		waitFor("the sent photo", () -> "2".equals(history(me, other).get(0).getMessageSendState()));
		// The photo is the newer message, so it is history entry 0, while the chat list holds both
		// the emoticon and the photo rows.
		assertEquals("1", history(me, other).get(0).getMessageMediaType());
		assertEquals(2, data(list).getCount());
		frame(chat);
		screen(chat, "chat_photo");
	}

	/** A send that fails is marked on its row; the mark's resend delivers it. */
	@Test
	public void aFailedSendIsMarkedAndCanBeResent() throws Exception {
		String me = loggedIn();
		String other = newUser("nickname", "重发的人");
		ChatActivity chat = chatFromProfile(other);
		ListView list = (ListView) chat.findViewById(R.id.lv_msg);
		// The letter URL is a static field shared by every test in the JVM, so the old value is
		// kept and restored in finally even if the wait fails.
		String before = ConstantParam.PERSON_LETTER;
		ConstantParam.PERSON_LETTER = "http://127.0.0.1:1/Upload/Letter";
		try {
			type(chat, R.id.et_msg, "发不出去");
			click(chat, R.id.tv_send_msg);
			frame(chat);
			// frame runs on every poll because the failure mark is read from the list's laid-out
			// child views, which only update after a layout pass.
			waitFor("the failure mark", () -> {
				frame(chat);
				return list.getChildCount() == 1
						&& list.getChildAt(0).findViewById(R.id.tv_send_faild).getVisibility() == View.VISIBLE;
			});
		} finally {
			ConstantParam.PERSON_LETTER = before;
		}
		// Nothing reached the server, and the local copy carries send state "1".
		assertTrue(rows("letter", "sender_user_id", me).isEmpty());
		assertEquals("1", history(me, other).get(0).getMessageSendState());

		// The failure mark is itself clickable and opens a dialog with a resend entry.
		list.getChildAt(0).findViewById(R.id.tv_send_faild).performClick();
		settle();
		clickWindow(R.id.tv_dialog_resend);
		waitFor("the resent letter", () -> rows("letter", "sender_user_id", me).size() == 1);
		waitFor("the sent state", () -> "2".equals(history(me, other).get(0).getMessageSendState()));
		frame(chat);
		// Once the resend succeeds, the same row hides its failure mark.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_send_faild).getVisibility());
	}

	/** Text of spaces only is not sent; chatting needs login, from a profile and in the Friends tab. */
	@Test
	public void emptyTextIsRefusedAndChatNeedsLogin() throws Exception {
		String me = loggedIn();
		String other = newUser("nickname", "空话的人");
		ChatActivity chat = chatFromProfile(other);
		type(chat, R.id.et_msg, "   ");
		// Text of spaces only is refused with the input_content toast, and nothing is stored
		// locally or on the server.
		click(chat, R.id.tv_send_msg);
		assertEquals(chat.getString(R.string.input_content), toast());
		assertTrue(history(me, other).isEmpty());
		assertTrue(rows("letter", "sender_user_id", me).isEmpty());

		// Clearing the saved user id logs the app out, so the profile's chat entry leads to the
		// login screen instead.
		UserInfoUtils.saveUserParam(context, "user_id", "");
		Intent intent = new Intent(context, FriendInfoTabActivity.class).putExtra("id", other);
		FriendInfoTabActivity page = Robolectric.buildActivity(FriendInfoTabActivity.class, intent).setup().get();
		waitFor("the profile", () -> text(page, R.id.tv_user_top_signature).length() > 0);
		click(page, R.id.ll_chat);
		next(LoginActivity.class);

		TabActivity main = launch();
		FriendMainTabActivity friends = (FriendMainTabActivity) tab(main, 2);
		((RadioButton) friends.findViewById(R.id.rb_friend_top_chat)).setChecked(true);
		settle();
		// Without a login, choosing the Friends tab's chat list shows the unlogin_yet toast and
		// opens the login screen.
		assertEquals(friends.getString(R.string.unlogin_yet), toast());
		next(LoginActivity.class);
	}

	/** A chat push while no chat is open is kept unread and notified; the Friends tab counts it. */
	@Test
	public void aPushOutsideTheChatIsNotifiedAndCountedUnread() throws Exception {
		String me = loggedIn();
		String other = newUser("nickname", "来信的人");
		TabActivity main = launch();
		// With the main tabs on top and no chat open, the push goes to the notification manager.
		topActivity(MainTabActivity.class);
		push("100", "9100", other, "来信的人", "在吗");
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notice = shadowOf(notifications).getAllNotifications().get(0);
		// The ticker joins the sender's name and the content with a colon.
		assertEquals("来信的人:在吗", notice.tickerText.toString());

		FriendMainTabActivity friends = (FriendMainTabActivity) tab(main, 2);
		// The Friends tab counts the message as unread and shows that count.
		waitFor("the unread count", () -> "1".equals(text(friends, R.id.tv_unread)));
		assertEquals(View.VISIBLE, friends.findViewById(R.id.tv_unread).getVisibility());
		((RadioButton) friends.findViewById(R.id.rb_friend_top_chat)).setChecked(true);
		settle();
		ListView talks = (ListView) friends.findViewById(R.id.listview);
		waitFor("the chat list", () -> talks.getAdapter() != null && data(talks).getCount() == 1);
		assertEquals("在吗", rowText(talks, 0, R.id.tv_msg_content));
		// (reading the history marks it read, as opening the chat does)
		List<MessageModel> kept = history(me, other);
		assertEquals(1, kept.size());
		// The kept message carries "1" as its from value and the server id that came with the
		// push.
		assertEquals("1", kept.get(0).getMessageFrom());
		assertEquals("9100", kept.get(0).getMsgServerID());
	}

	// voice: hold to talk, release to send; a voice push shows its length
	@Test
	public void iSendAVoiceAndReceiveOne() throws Exception {
		String me = loggedIn();
		String other = newUser("nickname", "说话的人");
		ChatActivity chat = chatFromProfile(other);
		ListView list = (ListView) chat.findViewById(R.id.lv_msg);
		// tv_voice switches the input to the hold-to-talk button, and ACTION_DOWN on it starts
		// recording.
		click(chat, R.id.tv_voice);
		RecordButton talk = (RecordButton) chat.findViewById(R.id.tv_say_voice);
		talk.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// the microphone fills the recorder's file while the finger is held for 2 s (the button reads the wall clock)
		MediaRecorder recorder = ReflectionHelpers.getField(talk, "recorder");
		// The recorder is a private field of the button, read by reflection so that its shadow's
		// output path can be filled with bytes.
		try (FileOutputStream out = new FileOutputStream(shadowOf(recorder).getOutputPath())) {
			out.write("#!AMR\nvoice".getBytes("UTF-8"));
		}
		// Sleeping 2.1 s of real time gives the button a press-to-release length of about two
		// seconds.
		Thread.sleep(2100);
		settle();
		talk.onTouchEvent(MotionEvent.obtain(0, 2100, MotionEvent.ACTION_UP, 10, 10, 0));
		frame(chat);
		waitFor("the voice letter", () -> rows("letter", "sender_user_id", me).size() == 1);
		Map<String, String> letter = rows("letter", "sender_user_id", me).get(0);
		assertEquals("2", letter.get("type"));
		// Type "2" is a voice letter. The 2.1 s press is stored as voice_time "2", in whole
		// seconds, and shown as 2' on its row.
		assertEquals("2", letter.get("voice_time"));
		assertTrue(letter.get("file").endsWith(".amr"));
		waitFor("the sent voice", () -> "2".equals(history(me, other).get(0).getMessageSendState()));
		assertEquals("2'", rowText(list, 0, R.id.tv_voice_time));

		// The pushed voice carries only a file path. The 3' on its row and the remark "3" match
		// the number after the underscore in that name.
		push("102", "9200", other, "说话的人", "UploadFiles/voice/7_3.amr");
		waitFor("the voice reply", () -> data(list).getCount() == 2);
		assertEquals("3'", rowText(list, 1, R.id.tv_voice_time));
		assertEquals("3", history(me, other).get(0).getRemark());
	}
}
