/*
 * Serializable record of a category name, an integer grade and a big-category flag; the only
 * constructor sets all three, and each has a setter for later changes.
 */
package com.fentetix.lsp.local.engine.mapservice;

import java.io.Serializable;

public class Grade implements Serializable{
	
	private String category;
	
	private int grade;
	
	private boolean bigCateFlag = false;
	
	public Grade(String category,int grade,boolean bigCateFlag){
		this.category = category;
		this.grade = grade;
		this.bigCateFlag = bigCateFlag;
	}
	
	public void setCategory(String category){
		this.category = category;
	}
	
	public void setGradeNum(int grade){
		this.grade = grade;
	}
	
	public void setbigCateFlag(boolean bigCateFlag){
		this.bigCateFlag = bigCateFlag;
	}
	
	public String getCategory(){
		return this.category;
	}
	
	public int getGradeNum(){
		return this.grade;
	}
	
	public boolean getbigCateFlag(){
		return this.bigCateFlag;
	}

}
