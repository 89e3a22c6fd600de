package standin.server;

/**
 * 房屋、二手物品、二手车和置顶（issue 15）的方法，数据在 seed_house.txt 的表里。
 */
final class HouseMethods {
	private HouseMethods() {
	}

	static void register(Methods m) {
	}
}
