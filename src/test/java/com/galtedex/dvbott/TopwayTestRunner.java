package com.galtedex.dvbott;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a test under the Topway build (package com.galtedex.ott.activity): Robolectric loads its
 * manifest and resources apk from com/android/tools/topway_test_config.properties instead of the
 * phone build's test_config.properties. R stays com.galtedex.ott.phone, with the same values.
 */
public class TopwayTestRunner extends RobolectricTestRunner {

	public TopwayTestRunner(Class<?> test) throws InitializationError {
		super(test);
	}

	@Override
	protected Properties getBuildSystemApiProperties() {
		Properties properties = new Properties();
		try (InputStream in = TopwayTestRunner.class.getResourceAsStream("/com/android/tools/topway_test_config.properties")) {
			properties.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return properties;
	}
}
