/*
 * School variant with no members of its own beyond BaseSchool's id and name.
 */
package com.pellezo.mobile.model.entity;

public final class PrimarySchool extends BaseSchool {

}
