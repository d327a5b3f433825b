package com.rennenix.base;

import com.nineoldandroids.util.Property;

/**
 * A named, typed property of an object (TypedValueBase sets int ones): the served nineoldandroids
 * Property under the name the code uses. Not the app's model class of the same simple name.
 */
public abstract class SocialAccounts extends Property<Object, Object> {

    @SuppressWarnings("unchecked")
    public SocialAccounts(Class<?> type, String name) {
        super((Class<Object>) type, name);
    }
}
