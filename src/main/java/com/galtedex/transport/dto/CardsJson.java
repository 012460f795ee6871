/*
 * Wraps one Card on top of BaseJsonBean; the constructor and setCards both replace that single
 * card.
 */
package com.galtedex.transport.dto;

public class CardsJson extends BaseJsonBean {

	private Card card;

	public CardsJson() {
	}

	public CardsJson(Card card) {
		this.card = card;
	}

	public Card getCard() {
		return card;
	}

	public void setCards(Card card) {
		this.card = card;
	}
}
