/*
 * Refreshes the local question and bonus question tables from the five level XML files on the API
 * server, then records the sync time. Both data sources are opened first. All five documents are
 * downloaded and parsed before anything is deleted. Both tables are then cleared, and each
 * document's Question entries under Questions and BonusQuestions are inserted, tagged with the
 * text of its LEVEL element. The finally block closes both sources on every exit. Network and
 * database work run on the calling thread.
 */
package com.calrifen.trivia;

import android.content.Context;
import android.util.Log;

import com.calrifen.trivia.utilities.BonusQuestion.BonunsQuestions;
import com.calrifen.trivia.utilities.BonusQuestion.BonusQuestionDataSource;
import com.calrifen.trivia.utilities.Question.QuestionDataSource;
import com.calrifen.trivia.utilities.Question.Questions;
import com.calrifen.trivia.utilities.SessionManager;
import com.calrifen.trivia.utilities.XMLParser;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import trivia.miley.cyrus.R;

public class parseQuestion {
	public void questionParse(Context context) {
		QuestionDataSource QDsource = null;
		BonusQuestionDataSource BQDsource = null;
		try {
			// Index 0 to 4 map to level1.xml to level5.xml; every later loop runs over URL.length,
			// so the count is set here.
			String[] URL = new String[5];
			URL[0] = context.getResources().getString(
					R.string.api_server)
					+ "question/level1.xml";
			URL[1] = context.getResources().getString(
					R.string.api_server)
					+ "question/level2.xml";
			URL[2] = context.getResources().getString(
					R.string.api_server)
					+ "question/level3.xml";
			URL[3] = context.getResources().getString(
					R.string.api_server)
					+ "question/level4.xml";
			URL[4] = context.getResources().getString(
					R.string.api_server)
					+ "question/level5.xml";
			QDsource = new QuestionDataSource(context);
			// Both sources are opened before the downloads, so the finally block may need to close
			// them even when nothing is changed.
			QDsource.open();
			BQDsource = new BonusQuestionDataSource(
					context);
			BQDsource.open();
			XMLParser fetcher = new XMLParser();
			// Every level is fetched and parsed before the tables are cleared, so a failed
			// download or a malformed file keeps the existing questions. The loop below reads
			// these documents.
			Document[] docs = new Document[URL.length];
			for (int lvl = 0; lvl < URL.length; lvl++) {
				docs[lvl] = fetcher.getDomElement(fetcher.getXmlFromUrl(URL[lvl]));
				// Returning here still runs the finally block, so the sources are closed and the
				// sync time is not updated.
				if (docs[lvl] == null)
					return;
			}
			// Once the tables are cleared, an exception in the loop below ends the refresh with
			// only the rows inserted so far, and the sync time is not set.
			QDsource.deleteQuestions(null);
			BQDsource.deleteBonusQuestions(null);
			for (int lvl = 0; lvl < URL.length; lvl++) {
				XMLParser parser = new XMLParser();
				Document doc = docs[lvl];
				// One Questions object is reused for the whole file. The level is set once, and
				// the other fields are overwritten before each createQuestion call.
				Questions setQuestions = new Questions();
				NodeList nl_Level = doc.getElementsByTagName("LEVEL");
				// The first LEVEL element supplies the level for every question in this file.
				Element e_Level = (Element) nl_Level.item(0);
				String str = parser.getElementValue(e_Level);
				setQuestions.setLevel(str);
				NodeList nl_questions = doc.getElementsByTagName("Questions");
				// Every Question under every Questions element is inserted, so a file may split
				// its questions across several Questions blocks.
				for (int j = 0; j < nl_questions.getLength(); j++) {
					Element eQuestions = (Element) nl_questions.item(j);
					NodeList nl_ques = eQuestions.getElementsByTagName("Question");
					for (int j2 = 0; j2 < nl_ques.getLength(); j2++) {
						Element eQuestion = (Element) nl_ques.item(j2);
						setQuestions.setText(parser.getValue(eQuestion, "Text"));
						setQuestions.setAnswer1(parser.getValue(eQuestion,
								"Answer1"));
						setQuestions.setAnswer2(parser.getValue(eQuestion,
								"Answer2"));
						setQuestions.setAnswer3(parser.getValue(eQuestion,
								"Answer3"));
						setQuestions.setAnswer4(parser.getValue(eQuestion,
								"Answer4"));

						setQuestions.setCorrect(parser.getValue(eQuestion,
								"Correct"));
						QDsource.createQuestion(setQuestions);

					}
				}

				BonunsQuestions setBonusQuestions = new BonunsQuestions();
				// LEVEL is read again for the bonus object and gives the same value as above.
				NodeList bnl_Level = doc.getElementsByTagName("LEVEL");
				Element be_Level = (Element) bnl_Level.item(0);
				String strb = parser.getElementValue(be_Level);
				Log.i("BONUSLEVEL", strb);
				setBonusQuestions.setBonusLevel(strb);

				NodeList bnl_questions = doc
						.getElementsByTagName("BonusQuestions");
				// Bonus questions come from BonusQuestions blocks and are read the same way as the
				// regular ones.
				for (int j = 0; j < bnl_questions.getLength(); j++) {
					Element beQuestions = (Element) bnl_questions.item(j);
					NodeList bnl_ques = beQuestions
							.getElementsByTagName("Question");
					for (int j2 = 0; j2 < bnl_ques.getLength(); j2++) {
						Element beQuestion = (Element) bnl_ques.item(j2);
						Log.i("BonusQuestion",
								parser.getValue(beQuestion, "Text"));
						setBonusQuestions.setBonusText((parser.getValue(
								beQuestion, "Text")));
						setBonusQuestions
								.setBonusAnswer1(parser.getValue(beQuestion,
										"Answer1"));
						Log.i("BonusQuestion",
								parser.getValue(beQuestion, "Answer1"));
						setBonusQuestions
								.setBonusAnswer2(parser.getValue(beQuestion,
										"Answer2"));
						setBonusQuestions
								.setBonusAnswer3(parser.getValue(beQuestion,
										"Answer3"));
						setBonusQuestions
								.setBonusAnswer4(parser.getValue(beQuestion,
										"Answer4"));
						setBonusQuestions.setBonusCorrect(parser.getValue(
								beQuestion, "Correct"));

						BQDsource.createBonusQuestion(setBonusQuestions);

					}
				}
			}
			SessionManager session = new SessionManager(context);
			// The pattern gives a 24-hour timestamp of year, month, day, hour, minute and second
			// in the device's time zone.
			SimpleDateFormat formater= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date();
			// Reached only after all five levels are inserted without an exception.
			session.setLastSyncTime(formater.format(date));
		} catch (Exception e) {
		} finally {
			// The sources are closed here, after a complete or a failed refresh.
			if (QDsource != null)
				QDsource.close();
			if (BQDsource != null)
				BQDsource.close();
		}
	}
}
