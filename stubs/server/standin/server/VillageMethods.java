package standin.server;

/**
 * 乡村、旅游、便民服务、快递和违章查询（issue 18）的方法，数据在 seed_village.txt 的表里。
 */
final class VillageMethods {
	private VillageMethods() {
	}

	static void register(Methods m) {
	}
}
