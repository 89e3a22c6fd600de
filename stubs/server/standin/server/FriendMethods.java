package standin.server;

/**
 * 朋友圈、个人主页、关注和私信（issue 19）的方法，数据在 seed_friend.txt 的表里。
 */
final class FriendMethods {
	private FriendMethods() {
	}

	static void register(Methods m) {
	}
}
