package standin.server;

/**
 * 新闻和段子（issue 13）的方法，数据在 seed_news.txt 的表里。
 */
final class NewsMethods {
	private NewsMethods() {
	}

	static void register(Methods m) {
	}
}
