package com.belsanex.cn.ganga.base;

import java.math.BigDecimal;

/** Stand-in for the channel framework: an amount of money, kept in fen. */
public class SFMoney {
	private final BigDecimal fen;

	private SFMoney(BigDecimal fen) {
		this.fen = fen;
	}

	public static SFMoney createFromRMBFen(BigDecimal fen) {
		return new SFMoney(fen);
	}

	public SFMoney multiply(BigDecimal count) {
		return new SFMoney(fen.multiply(count));
	}

	public BigDecimal valueOfRMBFen() {
		return fen;
	}
}
