/*
 * Holds one bonus question as plain mutable fields, each with a getter and setter that store
 * values unchecked. BonusQuestionDataSource fills the id, level, text, the four answers and the
 * correct answer from a table row, and it reads level through correct when inserting. That data
 * source never touches the BonusQuestions, Question and Answers fields.
 */
package com.calrifen.trivia.utilities.BonusQuestion;

public class BonunsQuestions {

    /**
     * Set from the qsnID column. createBonusQuestion does not write the new id back into the
     * object it is given, only into the copy it returns.
     */
    private long QsnId;
    /**
     * Stored as a string, although the data source's min and max lookups compare the LEVEL column
     * with an unquoted int.
     */
    private String Level;
    private String BonusQuestions;
    private String Question;
    private String Text;
    private String Answers;
    private String Answer1;
    private String Answer2;
    private String Answer3;
    private String Answer4;
    private String Correct;

    public String getBonusLevel(){
        return Level;
    }
    public void setBonusLevel(String Level){
        this.Level = Level;
    }
    public long getBonusQsnID(){
        return QsnId;
    }
    public void setBonusQsnId(long QsnId){
        this.QsnId = QsnId;
    }
    public String getBonusQuestions(){
        return BonusQuestions;
    }
    public void setBonusQuestions(String BonusQuestions){ this.BonusQuestions = BonusQuestions; }
    public String getBonusQuestion(){
        return Question;
    }
    public void setBonusQuestion(String Question){
        this.Question = Question;
    }
    public String getBonusText(){
        return Text;
    }
    public void setBonusText(String Text){
        this.Text = Text;
    }
    public String getBonusAnswers(){
        return Answers;
    }
    public void setBonusAnswers(String Answers){
        this.Answers = Answers;
    }
    public String getBonusAnswer1(){
        return Answer1;
    }
    public void setBonusAnswer1(String Answer1){
        this.Answer1 = Answer1;
    }
    public String getBonusAnswer2(){
        return Answer2;
    }
    public void setBonusAnswer2(String Answer2){
        this.Answer2 = Answer2;
    }
    public String getBonusAnswer3(){
        return Answer3;
    }
    public void setBonusAnswer3(String Answer3){
        this.Answer3 = Answer3;
    }
    public String getBonusAnswer4(){
        return Answer4;
    }
    public void setBonusAnswer4(String Answer4){
        this.Answer4 = Answer4;
    }
    public String getBonusCorrect() {return Correct;}
    public void setBonusCorrect(String Correct){
        this.Correct = Correct;
    }
}
