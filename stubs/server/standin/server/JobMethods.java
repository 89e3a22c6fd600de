package standin.server;

/**
 * 招聘和简历（issue 14）的方法，数据在 seed_job.txt 的表里。
 */
final class JobMethods {
	private JobMethods() {
	}

	static void register(Methods m) {
	}
}
