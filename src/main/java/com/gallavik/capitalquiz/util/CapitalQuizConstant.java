/*
 * Declares no members, so implementing it adds nothing.
 */
package com.gallavik.capitalquiz.util;

public interface CapitalQuizConstant {
}
