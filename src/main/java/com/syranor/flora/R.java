package com.syranor.flora;

/**
 * Helper class. This class is used to refer to resource identifiers that
 * are packaged with the application.
 */
public final class R {
	private R() { }

	public static final class string {
		public static final int app_name = 2131689532;

		private string() {
		}
	}
}
