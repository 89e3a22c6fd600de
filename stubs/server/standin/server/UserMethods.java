package standin.server;

/**
 * 登录、注册、密码、个人中心、收藏、意见反馈（issue 12）的方法，数据在 seed_user.txt 的表里。
 */
final class UserMethods {
	private UserMethods() {
	}

	static void register(Methods m) {
	}
}
