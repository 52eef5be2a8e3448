package com.calvaria.mentalhealthclub.bean;

/**
 * 医生咨询信息
 *
 */
public class DoctorDetail {

}
