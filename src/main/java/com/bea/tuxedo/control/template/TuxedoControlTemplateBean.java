/*
 * Holds the values entered for one Tuxedo control template instance as ten independent string
 * properties, and names its context and template through two constant identifier strings. Each
 * getter returns its field exactly as last set, and each is null until its setter runs. Nothing is
 * validated, trimmed or derived from another property, so callers cannot assume any property is
 * filled or agrees with the others.
 */
package com.bea.tuxedo.control.template;

import com.bea.workshop.controls.core.template.GenericControlTemplateBean;

/**
 * This class represents the java bean backing a Tuxedo control template instance
 * 
 */
public class TuxedoControlTemplateBean extends	GenericControlTemplateBean {
	private String serviceName;
	private String serviceType;
	private String bufferType;
	private String sendQueueSpace;
	private String sendQueueName;
	private String receiveQueueSpace;
	private String receiveQueueName;
	private String fieldTables;
	private String returnViewClasses;
	private String sendViewClasses;

	/**
	 * Returns the same constant on every call, whatever properties have been set.
	 */
	public String contextId() {
		return "TuxedoControlBean";
	}

	/**
	 * Like contextId, a constant that the property values never affect.
	 */
	public String templateId() {
		return "com.bea.tuxedo.control.filetemplate.TuxedoControl";
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getBufferType() {
		return bufferType;
	}

	public void setBufferType(String bufferType) {
		this.bufferType = bufferType;
	}

	public String getSendQueueSpace() {
		return sendQueueSpace;
	}

	public void setSendQueueSpace(String sendQueueSpace) {
		this.sendQueueSpace = sendQueueSpace;
	}

	public String getSendQueueName() {
		return sendQueueName;
	}

	public void setSendQueueName(String sendQueueName) {
		this.sendQueueName = sendQueueName;
	}

	public String getReceiveQueueSpace() {
		return receiveQueueSpace;
	}

	public void setReceiveQueueSpace(String receiveQueueSpace) {
		this.receiveQueueSpace = receiveQueueSpace;
	}

	public String getReceiveQueueName() {
		return receiveQueueName;
	}

	public void setReceiveQueueName(String receiveQueueName) {
		this.receiveQueueName = receiveQueueName;
	}

	public String getFieldTables() {
		return fieldTables;
	}

	public void setFieldTables(String fieldTables) {
		this.fieldTables = fieldTables;
	}

	public String getReturnViewClasses() {
		return returnViewClasses;
	}

	/**
	 * The parameter name differs from the field, so no this qualifier is needed; send and return
	 * view classes are stored in separate fields.
	 */
	public void setReturnViewClasses(String viewClasses) {
		returnViewClasses = viewClasses;
	}

	public String getSendViewClasses() {
		return sendViewClasses;
	}

	public void setSendViewClasses(String viewClasses) {
		sendViewClasses = viewClasses;
	}

}
