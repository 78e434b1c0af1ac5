package com.quicksdk.apiadapter.braronix;

public final class R {
	private R() {
	}

	public static final class xml {
		public static int network_security_config = 2131820544;
		private xml() {
		}
	}
}
