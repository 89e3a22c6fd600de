package standin.server;

/**
 * 商家和行业（issue 17）的方法，数据在 seed_shop.txt 的表里。
 */
final class ShopMethods {
	private ShopMethods() {
	}

	static void register(Methods m) {
	}
}
