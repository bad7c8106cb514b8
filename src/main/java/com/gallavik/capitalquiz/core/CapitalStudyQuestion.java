package com.gallavik.capitalquiz.core;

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
		return same(name, other.name) && same(flagCode, other.flagCode) && same(capital, other.capital);
	}

	@Override
	public int hashCode() {
		return java.util.Arrays.hashCode(new Object[] { name, flagCode, capital });
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
