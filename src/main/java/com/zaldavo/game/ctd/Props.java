/*
 * Immutable record for one purchasable item: the pay point code appended to the app ID when
 * ordering, a display name, a price string and a description.
 */
package com.zaldavo.game.ctd;

public class Props {
	
	private String payPoint;
	private String name;
	private String price;
	private String description;
	
	public Props(String payPoint, String name, String price, String description){
		this.payPoint = payPoint;
		this.name = name;
		this.price = price;
		this.description = description;
	}
	
	public String getPayPoint(){
		return payPoint;
	}
	
	public String getName(){
		return name;
	}
	
	public String getPrice(){
		return price;
	}
	
	public String getDescription(){
		return description;
	}

}
