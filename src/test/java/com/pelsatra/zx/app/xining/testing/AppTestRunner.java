package com.pelsatra.zx.app.xining.testing;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with the server stand-in loaded once for the whole JVM (outside the sandbox),
 * so that every test class talks to the same server and can read what it holds.
 */
public class AppTestRunner extends RobolectricTestRunner {
	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(org.junit.runners.model.FrameworkMethod method) {
		// Classes under standin.server. load through the JVM's own class loader rather than each
		// sandbox's, so their static state is shared by every test class in the run.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("standin.server.")
				.build();
	}
}
