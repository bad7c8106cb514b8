/*
 * Immutable value for one country in study mode, holding its name, flag code and capital. equals
 * and hashCode both use all three fields through java.util.Objects, which also copes with null
 * fields. Because of this, two instances with the same data act as the same key in hash-based
 * collections.
 */
package com.gallavik.capitalquiz.core;

import java.util.Objects;

/**
 * A country shown in study mode. Equal when name, flag code and capital are all equal.
 */
public class CapitalStudyQuestion {

	private final String name;
	private final String flagCode;
	private final String capital;

	public CapitalStudyQuestion(String name, String flagCode, String capital) {
		this.name = name;
		this.flagCode = flagCode;
		this.capital = capital;
	}

	public String getName() {
		return name;
	}

	public String getFlagCode() {
		return flagCode;
	}

	public String getCapital() {
		return capital;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CapitalStudyQuestion)) {
			return false;
		}
		CapitalStudyQuestion other = (CapitalStudyQuestion) o;
		return Objects.equals(name, other.name) && Objects.equals(flagCode, other.flagCode) && Objects.equals(capital, other.capital);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, flagCode, capital);
	}
}
