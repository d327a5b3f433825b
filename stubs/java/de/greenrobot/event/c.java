package de.greenrobot.event;

/**
 * Library adapter: the obfuscated name under which the app calls EventBus 2.4.0:
 * {@code a()} is {@link EventBus#getDefault()}, {@code a(subscriber)} register,
 * {@code b(subscriber)} unregister and {@code c(event)} post.
 */
public final class c {

	private static final c INSTANCE = new c();

	public static c a() {
		return INSTANCE;
	}

	public void a(Object subscriber) {
		EventBus.getDefault().register(subscriber);
	}

	public void b(Object subscriber) {
		EventBus.getDefault().unregister(subscriber);
	}

	public void c(Object event) {
		EventBus.getDefault().post(event);
	}
}
