package com.brinorix.beans;

/**
 * One row of a lab test's report: a measured parameter, its result and unit, and the normal range.
 */
public class LabReportBean {
	private String parameter;
	private String result;
	private String unit;
	private String normal_range;

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getNormal_range() {
		return normal_range;
	}

	public void setNormal_range(String normal_range) {
		this.normal_range = normal_range;
	}
}
