package standin.server;

/**
 * 团购商品和订单（issue 16）的方法，数据在 seed_sale.txt 的表里。
 */
final class SaleMethods {
	private SaleMethods() {
	}

	static void register(Methods m) {
	}
}
