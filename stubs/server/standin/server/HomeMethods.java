package standin.server;

/**
 * 首页、推送、分享、看图、设置和系统消息（issue 11）的方法，数据在 seed_home.txt 的表里。
 */
final class HomeMethods {
	private HomeMethods() {
	}

	static void register(Methods m) {
	}
}
