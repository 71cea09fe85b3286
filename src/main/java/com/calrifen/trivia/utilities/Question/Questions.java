/*
 * Plain mutable holder for one trivia question, with getter and setter pairs that store values
 * unchecked. QuestionDataSource fills the id, level, text, the four answers and the correct answer
 * from a row of the questions table, and it reads level through correct when inserting.
 */
package com.calrifen.trivia.utilities.Question;

public class Questions {

    /**
     * Filled from qsnID; QuestionDataSource narrows it to int when it returns a level's min or max
     * id.
     */
    private long QsnId;
    /**
     * Kept as a string even though the data source filters LEVEL with an int.
     */
    private String Level;
    private String Questions;
    private String Question;
    private String Text;
    private String Answers;
    private String Answer1;
    private String Answer2;
    private String Answer3;
    private String Answer4;
    /**
     * Held as text, read from the eighth column of the row.
     */
    private String Correct;
    private String Answer;

    public String getLevel(){
        return Level;
    }
    public void setLevel(String Level){
        this.Level = Level;
    }
    public long getQsnID(){
        return QsnId;
    }
    public void setQsnId(long QsnId){
        this.QsnId = QsnId;
    }
    public String getQuestions(){
        return Questions;
    }
    public void setQuestions(String Questions){ this.Questions = Questions; }
    public String getQuestion(){
        return Question;
    }
    public void setQuestion(String Question){
        this.Question = Question;
    }
    public String getText(){
        return Text;
    }
    public void setText(String Text){
        this.Text = Text;
    }
    public String getAnswers(){
        return Answers;
    }
    public void setAnswers(String Answers){
        this.Answers = Answers;
    }
    public String getAnswer1(){
        return Answer1;
    }
    public void setAnswer1(String Answer1){
        this.Answer1 = Answer1;
    }
    public String getAnswer2(){
        return Answer2;
    }
    public void setAnswer2(String Answer2){
        this.Answer2 = Answer2;
    }
    public String getAnswer3(){
        return Answer3;
    }
    public void setAnswer3(String Answer3){
        this.Answer3 = Answer3;
    }
    public String getAnswer4(){
        return Answer4;
    }
    public void setAnswer4(String Answer4){
        this.Answer4 = Answer4;
    }
    public String getCorrect() {return Correct;}
    public void setCorrect(String Correct){
        this.Correct = Correct;
    }
}
