package com.rennenix.base;

/**
 * Both casts are unchecked; a value that is not an Integer fails with ClassCastException in set.
 */
public abstract class TypedValueBase<T> extends SocialAccounts {

    public abstract void accept(T target, int value);

    @Override
    public final void set(Object target, Object value) {
        setInteger((T) target, (Integer) value);
    }

    public TypedValueBase(String str) {
        super(Integer.class, str);
    }

    private void setInteger(T target, Integer value) {
        accept(target, value.intValue());
    }
}
