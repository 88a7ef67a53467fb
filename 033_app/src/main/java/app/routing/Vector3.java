/*
 * Holds three mutable double components that code in this package sets directly.
 */
package app.routing;

final class Vector3 {
	double x;
	double y;
	double z;

	private Vector3() {
	}

	Vector3(Vector3Access access) {
		this();
	}
}
