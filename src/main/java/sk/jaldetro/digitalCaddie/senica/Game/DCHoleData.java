package sk.jaldetro.digitalCaddie.senica.Game;

import android.graphics.Matrix;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Resort holes data class
 * This object is used as a read-only storage for basic hole data.
 */

public class DCHoleData implements Serializable
{

	/**
			 * Class Fields***************************************
			 **************************************************
			 **/

	private static final long serialVersionUID = -4004424016184788562L;

	/** Unique index within holes table. */
	private int index; // globalid

	/**
	 * Hole 'description' will serve for further description (TGH, LTGH...) or
	 * (will be used for adboards).
	 */
	private String description;

	/** eg. MH6_3 (matica) */
	private String fileName; // nazov suboru

	private String height_fileName; // nazov suboru
	/** 34n, 34s ... take a look at UTM projection */
	private String UTMZone;
	/**
	 * This is the default par. getPar replaces it with a tee-specific value when the player's tee
	 * position matches one of the tees.
	 */
	private int par; // 3-6
	/**
	 * An additive offset, which applies when calculating pixel's height (from
	 * its gray value). Height of a pixel is: heightStep * gray_value + heightBase
	 */
	private double heightBase; // heightStep * gray_value + heightBase
	/** A multiplier of the gray value when calculating pixel's height */
	private double heightStep; // heightStep * gray_value + heightBase
	/** Normaly equals to 1 ! */
	private double scale;
	/**
	 * [0] is a lower value, w.r. to the left border of the hole image, of a
	 * flag's center | [1] its y
	 */
	private double[] flagPositionEasy = new double[2];
	/** (contents as previous attribute) Holds pos for medium difficulty */
	private double[] flagPositionMedium = new double[2];

	/** (contents as previous attribute) Holds pos for hard difficulty */
	private double[] flagPositionHard = new double[2];

	/**
	 * The list is replaced by the constructor argument, so it is null if null is passed. getPar
	 * and hasTeeType then throw.
	 */
	private List<DCTee> tees = new ArrayList<DCTee>();
	/**
	 * The first dimension is tee count from 1 to 4, the second are two values;
	 * they are axis values within a world scene coordinate system of a scene,
	 * where AIObject has been defined.
	 **/
	private List<Double[]> optimalShots = new ArrayList<Double[]>();
	/**
	 * If available, a pixel image width from first available tee run (black, an
	 * alternative)
	 */
	private int imageWidth;

	/**
	 * If available, a pixel image height from first available tee run (black,
	 * an alternative)
	 */
	private int imageHeight;

	/**
	 * Coeffs for transformation from an image coordinate system to UTM.
	 * The transform is:
	 * 
	 * UTM_X = Tran_X * coeffs[0] + Tran_Y * coeffs[1] + coeffs[2]; UTM_Y =
	 * Tran_X * coeffs[3] + Tran_Y * coeffs[4] + coeffs[5];
	 * 
	 * Tran_X and Tran_Y are coordinates read from relevant TRN file.
	 **/
	private double[] imageUTMCoeffs = new double[6];

	/**
	 * transformMatrix is formed as 3x3 matrix such that: matrix[0][0] = x1
	 * matrix[0][1] = x2 matrix[0][2] = x3 ... transform (x1,x2) to (x3,-x4)
	 * matrix[1][0] = y1 matrix[1][1] = y2 matrix[1][2] = y3 matrix[2][0] = z1
	 * matrix[2][1] = z2 matrix[2][2] = z3 ... transform (z1,z2) to (z3,ib)
	 */
	private double[][] imageTransformMatrix = new double[3][3]; // affine transformation

	/**************************************************
	 **************************************************
	 * Constructors***************************************
	 **************************************************
	 **/

	public DCHoleData(int index, String fileName, String height_fileName,
			String UTMZone, int par, double heightBase, double heightStep,
			double scale, double[] flagPositionEasy,
			double[] flagPositionMedium, double[] flagPositionHard,
			List<DCTee> tees, List<Double[]> optimalShots, int imageWidth,
			int imageHeight, double[] imageUTMCoeffs, double[][] imageTransformMatrix)
	{
		this.index = index;
		this.fileName = fileName;
		this.height_fileName = height_fileName;
		this.UTMZone = UTMZone;
		this.par = par;
		this.heightBase = heightBase;
		this.heightStep = heightStep;
		this.scale = scale;
		this.flagPositionEasy = flagPositionEasy;
		this.flagPositionMedium = flagPositionMedium;
		this.flagPositionHard = flagPositionHard;
		this.tees = tees;
		this.optimalShots = optimalShots;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.imageUTMCoeffs = imageUTMCoeffs;
		this.imageTransformMatrix = imageTransformMatrix;
	}

	/************************************************************************
	 * ****************************** Methods***************************************
	 * ************************************************************************
	 * **/

	/**
	 * Returns true if the given tee type is part of this hole
	 * 
	 * @param teeType
	 * @return
	 */
	public boolean hasTeeType(int teeType)
	{

		boolean hasTee = false;

		// Compares the enum ordinal against the int argument. Reordering the tee-type enum
		// constants changes which ints match.
		tees: for (int i = 0; i < this.tees.size(); i++)
		{ // FOR 1: Tees

			if (teeType == tees.get(i).getM_teeType().ordinal())
			{
				hasTee = true;
				break tees;
			}

		}

		return hasTee;

	}

	/**================= GETTERS =================== **/
	public int getIndex()
	{
		return index;
	}

	/**
	 * gets hole par based on given player's gender and tee position
	 * 
	 * @param player
	 * @return
	 */
	public int getPar(DCPlayer player)
	{
		// The hole's base par is returned when the player is null or no tee matches the player's
		// tee position.
		int gRetPar = par;
		int teesCount = tees.size();

		// Get tee par
		for (int i = 0; i < teesCount; i++)
		{
			if(player == null)
			{
				Log.e("PAR", "player is null");
			}
			if(tees == null)
			{
				Log.e("PAR", "tees is null");
			}
			if (player != null) // lokal
			{
				// Enum constants are singletons, so the == comparison matches by tee type.
				if (player.getTeePos() == tees.get(i).getM_teeType())
				{
					if (player.m_maleGender)
					{
						gRetPar = tees.get(i).getPar(); // male par
					}
					else
					{
						gRetPar = tees.get(i).getParWomen(); // women par
					}
					break;
				}
			}
		}
		return gRetPar;
	}

	public String getDescription()
	{
		return description;
	}

	public String getFileName()
	{
		return fileName;
	}

	public String getHeight_fileName()
	{
		return height_fileName;
	}

	public String getUTMZone()
	{
		return UTMZone;
	}

	public double getHeightBase()
	{
		return heightBase;
	}

	public double getHeightStep()
	{
		return heightStep;
	}

	public double getScale()
	{
		return scale;
	}

	public double[] getFlagPositionEasy()
	{
		return flagPositionEasy;
	}

	public double[] getFlagPositionMedium()
	{
		return flagPositionMedium;
	}

	public double[] getFlagPositionHard()
	{
		return flagPositionHard;
	}

	public List<DCTee> getTees()
	{
		return tees;
	}

	public List<Double[]> getOptimalShots()
	{
		return optimalShots;
	}

	public int getImageWidth()
	{
		return imageWidth;
	}

	public int getImageHeight()
	{
		return imageHeight;
	}

	public double[] getImageUTMCoeffs()
	{
		return imageUTMCoeffs;
	}

	public double[][] getImageTransformMatrix()
	{
		return imageTransformMatrix;
	}

	public Matrix getImageToCourseMatrix()
	{

		// Matrix.setValues reads nine values in row-major order. Here the stored array is read
		// column by column, so imageTransformMatrix[c][r] becomes row r, column c of the result.
		// The translation therefore comes from imageTransformMatrix[2][0] and [2][1].
		float[] matrixNums = { (float) imageTransformMatrix[0][0],
				(float) imageTransformMatrix[1][0],
				(float) imageTransformMatrix[2][0],
				(float) imageTransformMatrix[0][1],
				(float) imageTransformMatrix[1][1],
				(float) imageTransformMatrix[2][1],
				(float) imageTransformMatrix[0][2],
				(float) imageTransformMatrix[1][2],
				(float) imageTransformMatrix[2][2] };

		Matrix tempMatrix = new Matrix();
		tempMatrix.setValues(matrixNums);

		return tempMatrix;
	}

	public Matrix getCourseToImageMatrix()
	{

		Matrix courseToImageMatrix = new Matrix();

		Matrix imgToCouse = getImageToCourseMatrix();
		// Matrix.invert returns false for a singular matrix. In that case the returned matrix is
		// not an inverse.
		imgToCouse.invert(courseToImageMatrix);
		return courseToImageMatrix;
	}

	/**
	 * Gets image's coordinates system to UTM conversion matrix
	 * 
	 * @return UTM matrix
	 */
	public Matrix getImageToUTMMatrix()
	{

		// The coefficients are laid out column by column, as in getImageToCourseMatrix. coeffs 0,
		// 1 and 2 fill the first column, coeffs 3, 4 and 5 fill the second, and 0, 0, 1 forms the
		// third.
		float[] matrixNums = { (float) imageUTMCoeffs[0],
				(float) imageUTMCoeffs[3], 0, (float) imageUTMCoeffs[1],
				(float) imageUTMCoeffs[4], 0, (float) imageUTMCoeffs[2],
				(float) imageUTMCoeffs[5], 1 };

		Matrix tempMatrix = new Matrix();
		tempMatrix.setValues(matrixNums);

		return tempMatrix;
	}

	public Matrix getUTMToImageMatrix()
	{

		Matrix UTM2ImageMatrix = new Matrix();

		Matrix image2UTM = getImageToUTMMatrix();
		// Matrix.invert returns false when the coefficient matrix is singular.
		image2UTM.invert(UTM2ImageMatrix);

		return UTM2ImageMatrix;
	}

	/***********************************************************************
	 * **************************** Setters ***********************************
	 * ********************************************************************* */

	public void setIndex(int index)
	{
		this.index = index;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public void setHeight_fileName(String height_fileName)
	{
		this.height_fileName = height_fileName;
	}

	public void setUTMZone(String UTMZone)
	{
		this.UTMZone = UTMZone;
	}

	public void setPar(int par)
	{
		this.par = par;
	}

	public void setHeightBase(double heightBase)
	{
		this.heightBase = heightBase;
	}

	public void setHeightStep(double heightStep)
	{
		this.heightStep = heightStep;
	}

	public void setScale(double scale)
	{
		this.scale = scale;
	}

	public void setFlagPositionEasy(double[] flagPositionEasy)
	{
		this.flagPositionEasy = flagPositionEasy;
	}

	public void setFlagPositionMedium(double[] flagPositionMedium)
	{
		this.flagPositionMedium = flagPositionMedium;
	}

	public void setFlagPositionHard(double[] flagPositionHard)
	{
		this.flagPositionHard = flagPositionHard;
	}

	public void setTees(List<DCTee> tees)
	{
		this.tees = tees;
	}

	public void setOptimalShots(List<Double[]> optimalShots)
	{
		this.optimalShots = optimalShots;
	}

	public void setImageWidth(int imageWidth)
	{
		this.imageWidth = imageWidth;
	}

	public void setImageHeight(int imageHeight)
	{
		this.imageHeight = imageHeight;
	}

	public void setImageUTMCoeffs(double[] imageUTMCoeffs)
	{
		this.imageUTMCoeffs = imageUTMCoeffs;
	}

	public void setImageTransformMatrix(double[][] imageTransformMatrix)
	{
		this.imageTransformMatrix = imageTransformMatrix;
	}
}
