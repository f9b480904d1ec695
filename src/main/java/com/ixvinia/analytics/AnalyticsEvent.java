/*
 * Holds the generic event names that config entries and callers use, which adapters such as the
 * Facebook one compare against and turn into their backend's own names.
 */
package com.ixvinia.analytics;

public class AnalyticsEvent {


	public static final String LoginSuccess = "LoginSuccess";
	public static final String SignUp = "SignUp";

	public static final String FirstOpen = "FirstOpen";
	public static final String TutorialComplete = "TutorialComplete";
	public static final String RegistrationComplete = "RegistrationComplete";
	

	public static final String LevelAchieved = "LevelAchieved";
	public static final String Achievement = "Achievement";
	

	public static final String AddPaymentInfo = "AddPaymentInfo";
	public static final String CheckoutStart = "CheckoutStart";
	/**
	 * StartSend checks for this exact literal to route an event to SendPurchase instead of
	 * SendAuto.
	 */
	public static final String Purchase = "Purchase";
	

	public static final String Exit = "Exit";

}
