/*
 * Downloads settings.xml from the API server and stores its contents in three local tables. The
 * Meta and GameSettings values become one Settings record, each Level element becomes a level row,
 * and each Message inside WinnerMessages becomes a winner-message row. Each table is cleared
 * before its inserts. All three data sources are opened before parsing and closed in the finally
 * block. Any exception ends the sync silently, keeping whatever deletes and inserts already ran.
 */
package com.calrifen.trivia;

import android.content.Context;
import android.util.Log;

import com.calrifen.trivia.utilities.WinMsg.WinMsgs;
import com.calrifen.trivia.utilities.WinMsg.WinmsgDataSource;
import com.calrifen.trivia.utilities.XMLParser;
import com.calrifen.trivia.utilities.levels.LevelDataSource;
import com.calrifen.trivia.utilities.levels.Levels;
import com.calrifen.trivia.utilities.settings.Settings;
import com.calrifen.trivia.utilities.settings.SettingsDataSource;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import trivia.miley.cyrus.R;

/**
 * This class will parse the setting XML form the server
 * using XML Parser utility and save the values in internal db
 */

public class parseSettings {

	public void settingsParser(final Context context) {
		SettingsDataSource datasource = null;
		LevelDataSource LDSource = null;
		WinmsgDataSource WMDsorce = null;
		try {
			// api_server must end with a path separator, because the file name is appended
			// directly.
			String URL = context.getResources().getString(R.string.api_server)+"settings.xml";
			datasource = new SettingsDataSource(context);
			datasource.open();
			LDSource = new LevelDataSource(context);
			LDSource.open();
			WMDsorce = new WinmsgDataSource(context);
			WMDsorce.open();
			
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(URL);
			Document doc = parser.getDomElement(xml);
			
			NodeList nl = doc.getElementsByTagName("Meta");

			// Values are taken from the first Meta element only, and GameSettings values below
			// come from the first GameSettings element only.
			Element e = (Element) nl.item(0);
			Log.i("value", parser.getValue(e, "RemoteServer"));
			Log.i("chat", parser.getValue(e, "ChatServer"));
					
			for(int i=0;i<nl.getLength();i++){
				
				Settings setSettings = new Settings();
				setSettings.setRemoteServer(parser.getValue(e, "RemoteServer"));
				setSettings.setChatServer(parser.getValue(e, "ChatServer"));
				
				setSettings.setBannerAdImageURL(parser.getValue(e, "BannerAdImageURL"));
				setSettings.setBannerAdLinkURL(parser.getValue(e, "BannerAdLinkURL"));
					
					NodeList nl_gamesettings = doc.getElementsByTagName("GameSettings");
					
					Element eGame = (Element) nl_gamesettings.item(0);
					
					setSettings.setCommonBackground(parser.getValue(eGame, "CommonBackground"));
					setSettings.setSyncFrequencyDays(parser.getValue(eGame, "SyncFrequencyDays"));
					setSettings.setNumberOfLevels(parser.getValue(eGame, "NumberOfLevels"));
					setSettings.setBackgroundMusic(parser.getValue(eGame, "BackgroundMusic"));
					
					// Inserting new Settings in Database
					
					datasource.deleteSettings(null);
					// Because it follows the delete call above, each pass replaces the stored
					// settings rather than adding to them.
					datasource.createSettings(setSettings);	
					
					
					// Cleared once before the Levels loop, so levels from every Levels element in
					// the document are kept.
					LDSource.deleteLevels(null);
					// Getting the list of Levels
					NodeList nl_levels = doc.getElementsByTagName("Levels");
					
					for(int j=0;j<nl_levels.getLength();j++){
						Levels levelnew = new Levels();
						
						// Level nodes are looked up inside the current <Levels> element, so each
						// Level is inserted once.
						NodeList nl_lev = ((Element) nl_levels.item(j)).getElementsByTagName("Level");
						// looping through all <Level> nodes
						for(int k =0; k< nl_lev.getLength();k++){
							// Each field is the string getValue returns for the Level child of
							// that name, stored through its setter as given.
							Element elevel = (Element) nl_lev.item(k);

							levelnew.setID(parser.getValue(elevel, "ID"));
							levelnew.setBackground(parser.getValue(elevel, "Background"));
							levelnew.setScore(parser.getValue(elevel, "Score"));
							levelnew.setCountDownSecond(parser.getValue(elevel, "CountDownSecond"));
							levelnew.setQuestionFile(parser.getValue(elevel, "QuestionFile"));
							levelnew.setQuestions(parser.getValue(elevel, "Questions"));
							levelnew.setStrikes(parser.getValue(elevel, "Strikes"));
							levelnew.setBackgroundMusic(parser.getValue(elevel, "BackgroundMusic"));
							LDSource.createLevels(levelnew);
						}
						
					}
					
					NodeList nl_winMsg = doc.getElementsByTagName("WinnerMessages");
					// Messages are deleted once, before the loop, so every <WinnerMessages>
					// element's messages survive this sync.
					WMDsorce.deleteMsg(null);
					// looping through all <WinnerMessages> nodes
					for(int l=0;l<nl_winMsg.getLength();l++)
					{
						Element emsg = (Element) nl_winMsg.item(l);
						 
						WinMsgs newWinMsg = new WinMsgs();
						// getValueArray yields this element's Message values, and each one becomes
						// its own row below.
						ArrayList<String> msg = parser.getValueArray(emsg, "Message");
						
						for(int msglen=0;msglen<msg.size();msglen++){
							newWinMsg.setMessage(msg.get(msglen));
							WMDsorce.createMsgs(newWinMsg);
							Log.i("massage", msg.get(msglen));
						}
					}
					
			}
							
						
		} catch (final Exception e) {
			
		} finally {
			// The sources are closed here, after a complete or a failed sync.
			if (datasource != null)
				datasource.close();
			// A source stays null when its constructor was never reached or threw, so close is
			// called only on the ones that were created.
			if (LDSource != null)
				LDSource.close();
			if (WMDsorce != null)
				WMDsorce.close();
		}
		
	}
}
