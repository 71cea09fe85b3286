package com.calrifen.trivia.utilities.settings;

/**
 * One row of the settings table. id holds the _id column, and the remaining strings follow the
 * columns SettingsDataSource maps.
 */
public class Settings {
	/** -- A field definition for the id. */
	private long id;
	
	/** -- A field definition for the comment. */
	private String comment;
	
	/** -- A field definition for the RemoteServer. */
	private String RemoteServer;
	
	/** -- A field definition for the ChatServer. */
	private String ChatServer;
	
	/** -- A field definition for the BannerAdImageURL. */
	private String BannerAdImageURL;
	
	/** -- A field definition for the BannerAdLinkURL. */
	private String BannerAdLinkURL;
	
	/** -- A field definition for the CommonBackground. */
	private String CommonBackground;
	
	/** -- A field definition for the SyncFrequencyDays. */
	private String SyncFrequencyDays;
	
	/** -- A field definition for the NumberOfLevels. */
	private String NumberOfLevels;
	
	/** -- A field definition for the Background Music. */
	private String BackgroundMusic;
	
	/** -- Getting the ID.
	* -- @return long 	*/
	public long getId() {
		return id;
	}
	
	/** -- Setting the ID. */
	public void setId(long id) {
		this.id = id;
	}

	public String getRemoteServer() {
		return RemoteServer;
	}

	public void setRemoteServer(String remoteServer) {
		RemoteServer = remoteServer;
	}

	public String getChatServer() {
		return ChatServer;
	}

	public void setChatServer(String chatServer) {
		ChatServer = chatServer;
	}

	/**
	 * BannerAdImageURL and BannerAdLinkURL have no column in SettingsDataSource, so they stay null
	 * on the objects it builds.
	 */
	public String getBannerAdImageURL() {
		return BannerAdImageURL;
	}

	public void setBannerAdImageURL(String bannerAdImageURL) {
		BannerAdImageURL = bannerAdImageURL;
	}

	public String getBannerAdLinkURL() {
		return BannerAdLinkURL;
	}

	public void setBannerAdLinkURL(String bannerAdLinkURL) {
		BannerAdLinkURL = bannerAdLinkURL;
	}

	public String getCommonBackground() {
		return CommonBackground;
	}

	public void setCommonBackground(String commonBackground) {
		CommonBackground = commonBackground;
	}

	/**
	 * SyncFrequencyDays and NumberOfLevels are kept as text, as read by getString, and must be
	 * parsed before arithmetic.
	 */
	public String getSyncFrequencyDays() {
		return SyncFrequencyDays;
	}

	public void setSyncFrequencyDays(String syncFrequencyDays) {
		SyncFrequencyDays = syncFrequencyDays;
	}

	public String getNumberOfLevels() {
		return NumberOfLevels;
	}

	public void setNumberOfLevels(String numberOfLevels) {
		NumberOfLevels = numberOfLevels;
	}
	
	
	/**
	* -- Getting the information for the corresponded field. 
	* @return Field containing the Background Music. 
	*/
	public String getBackgroundMusic() {
		return BackgroundMusic;
	}

	/**
	* -- Setting the information for the corresponded field. 
	* @return void. 
	*/
	public void setBackgroundMusic(String backgroundMusic) {
		BackgroundMusic = backgroundMusic;
	}

	/**
	 * No member of this class assigns comment, so this returns null.
	 */
	@Override
	public String toString() {
		return comment;
	}
}
